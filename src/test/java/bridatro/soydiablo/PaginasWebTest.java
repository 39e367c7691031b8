/*
 * Robolectric tests of the web sections FutbolVivo, Google and Noticias, with EstadoConexion
 * created first. paginaConPuente opens a page from the menu and checks its URL. It then finishes
 * the load and calls the HtmlViewer bridge by reflection, which must save the HTML in ULT_NOTICIA.
 * An outside link must open in the browser. Without a network, each page shows the no-connection
 * toast and finishes.
 */
package bridatro.soydiablo;

import android.app.Activity;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.lang.reflect.Method;

import bridatro.BaseApp;
import bridatro.util.EstadoConexion;
import bridatro.util.Util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class PaginasWebTest extends BaseApp {

	@Before
	public void crearEstadoConexion() {
		// el host crea el servicio que el menu arranca
		Robolectric.buildService(EstadoConexion.class).create();
	}

	@Test
	public void laGuiaDeTvYGoogleCarganSuPaginaYElPuenteGuardaSuTexto() throws Exception {
		// Menu entry 2 opens FutbolVivo.
		paginaConPuente(FutbolVivo.class, 2, R.id.webViewNoticias,
				"https://www.club-fans.example/2011/05/tv-partidos.html");
		// Menu entry 3 opens Google, whose WebView has a different id.
		paginaConPuente(Google.class, 3, R.id.webViewTwitter, "https://plus.google.com/u/0/000000000000000000000/about");
	}

	private void paginaConPuente(Class<? extends Activity> clase, int entrada, int idWeb, String url) throws Exception {
		Activity pagina = abrir(clase, MenuPrincipalTest.seccion(entrada));
		WebView web = (WebView) pagina.findViewById(idWeb);
		ShadowWebView sombra = shadowOf(web);
		assertEquals(url, sombra.getLastLoadedUrl());
		// Finishing the load makes the page inject a call to window.HtmlViewer.showHTML.
		sombra.getWebViewClient().onPageFinished(web, url);
		assertTrue(sombra.getLastLoadedUrl().startsWith("javascript:window.HtmlViewer.showHTML("));
		// el script de la pagina llama al puente: el WebView solo expone los metodos con @JavascriptInterface
		Object puente = sombra.getJavascriptInterface("HtmlViewer");
		// The bridge is found by reflection because its class is not visible to this test.
		Method showHTML = puente.getClass().getMethod("showHTML", String.class);
		assertTrue(showHTML.isAnnotationPresent(JavascriptInterface.class));
		showHTML.invoke(puente, "<html>" + clase.getSimpleName() + "</html>");
		// The bridge stores the received HTML in the ULT_NOTICIA preference.
		assertEquals("<html>" + clase.getSimpleName() + "</html>", Util.cargarPreferencia("ULT_NOTICIA", "", pagina));
		// un enlace a otro sitio se abre en el navegador, no en el WebView del puente
		assertTrue(sombra.getWebViewClient().shouldOverrideUrlLoading(web, "http://otro.example/nota"));
		// The link is handed to a new activity with the URL as its data.
		assertEquals("http://otro.example/nota", shadowOf(pagina).getNextStartedActivity().getDataString());
	}

	@Test
	public void sinConexionLasPaginasAvisanYSeCierran() {
		// EstadoConexion.cm is the connection manager of the service created in setUp; a null
		// network means no connection.
		shadowOf(EstadoConexion.cm).setActiveNetworkInfo(null);
		Class<?>[] paginas = {FutbolVivo.class, Google.class, Noticias.class};
		int[] entradas = {2, 3, 5};
		for (int i = 0; i < paginas.length; i++) {
			Activity pagina = abrir(paginas[i].asSubclass(Activity.class), MenuPrincipalTest.seccion(entradas[i]));
			assertTrue(pagina.isFinishing());
			// The toast count grows by one for each page, so each page shows exactly one toast.
			assertEquals(i + 1, ShadowToast.shownToastCount());
			// The toast uses a custom view whose text is in textoToast.
			TextView aviso = (TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.textoToast);
			assertEquals(pagina.getString(R.string.no_hay_conexi_n_a_internet_verifique_y_vuelva_a_intentarlo), aviso.getText().toString());
		}
	}
}
