/*
 * Shows one web page in a WebView with JavaScript enabled. Subclasses swap the page by setting
 * layout, idWebView and url in their constructors, which run before onCreate reads these fields.
 */
package bridatro.soydiablo;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import bridatro.clases2.Actividad;
import bridatro.util.EstadoConexion;
import bridatro.util.Util;

/**
 * Pagina web de resultados (pestaña de {@link Tablas}); Posiciones y Noticias la reusan con otra pagina.
 */
public class Resultados extends Actividad {

	protected int layout = R.layout.activity_resultados;
	protected int idWebView = R.id.webViewEstadicticas;
	protected String url = "http://www.club-fans.example/resultados.html";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(layout);
		WebView myWebView = (WebView) findViewById(idWebView);
		myWebView.getSettings().setJavaScriptEnabled(true);
		// A plain WebViewClient keeps link navigation inside this WebView instead of handing it to
		// a browser.
		myWebView.setWebViewClient(new WebViewClient());

		if (EstadoConexion.verificarConexionInternet()) {
			myWebView.loadUrl(url);
		} else {
			Util.getToast(getString(R.string.no_hay_conexi_n_a_internet_verifique_y_vuelva_a_intentarlo), -1, this).show();
			finish();
		}
	}
}
