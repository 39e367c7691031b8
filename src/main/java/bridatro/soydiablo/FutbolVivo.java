package bridatro.soydiablo;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import com.google.analytics.tracking.android.EasyTracker;

import bridatro.clases2.Actividad;
import bridatro.util.EstadoConexion;
import bridatro.util.Util;

/**
 * Loads a fixed page and, after each load, stores the inner HTML of its second article element
 * through the "HtmlViewer" bridge.
 */
@SuppressLint("JavascriptInterface") public class FutbolVivo extends Actividad{
	private WebView myWebView;
	private ProgressDialog pdialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_futbolvivo);

		// Create a progressbar
		pdialog = new ProgressDialog(FutbolVivo.this);
		pdialog.setCanceledOnTouchOutside(false);
		pdialog.setCancelable(true);
		// Set progressbar message
		pdialog.setMessage(getString(R.string.aguarde_por_favor));
		pdialog.setIcon(R.drawable.ic_launcher);
		pdialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		pdialog.setIndeterminate(true);
		setProgressBarVisibility(true);
		pdialog.show();
		 // Null formats hide the number and percent text under the horizontal bar. These setters
		 // are only called when the API level is above 10.
		 if (Build.VERSION.SDK_INT > 10) {
	        pdialog.setProgressNumberFormat(null);
	        pdialog.setProgressPercentFormat(null);
		 }
		// A failure while adding the ad view is ignored, so the page still loads without it.
		try{
			LinearLayout linearAdview = (LinearLayout)findViewById(R.id.adsHolder);
			linearAdview.addView(adView);
			
			
			}catch(Exception ex){}
		

		// Find our WebView by its id
		myWebView = (WebView) findViewById(R.id.webViewNoticias);

		// Enable JavaScript on that WebView
		myWebView.getSettings().setJavaScriptEnabled(true);

		// Here we say to our WebView to behave as a Web Browser, rather than
		// launching a Web Browser on the user's device
		myWebView.setWebChromeClient(new WebChromeClient());

		if (EstadoConexion.verificarConexionInternet()) {
			// load from url with GET method
			try {
				myWebView.loadUrl("https://www.club-fans.example/2011/05/tv-partidos.html");
			} catch (Exception e) {
			}

			// The bridge name must match the window.HtmlViewer call made in onPageFinished.
			myWebView.addJavascriptInterface(new MyJavaScriptInterface(this),
					"HtmlViewer");

			// This is also very important. It ensures that the page loads here
			// instead of a Web Browser
			myWebView.setWebViewClient(new WebViewClient() {

				@Override
				public void onPageFinished(WebView view, String url) {
					try {
						pdialog.dismiss();
						pdialog.cancel();
					} catch (Exception ex) {
						ex.printStackTrace();
					}
					;
					// This runs after every finished page, including in-site navigation. With
					// fewer than two article elements the script fails inside the page, showHTML
					// is not called, and the stored value stays as before.
					myWebView
							.loadUrl("javascript:window.HtmlViewer.showHTML"
									+
									"('<html>'+document.getElementsByTagName('article')[1].innerHTML+'</html>');");
				}

				@Override
				public boolean shouldOverrideUrlLoading(WebView view, String url) {
					Log.d("My Webview", url);
					if (url.startsWith("https://www.club-fans.example/"))
						return false; // let the WebView load it
					// otro sitio: al navegador, lejos del puente HtmlViewer
					startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
					return true;
				}

			});
		} else {
			try {
				pdialog.dismiss();
				pdialog.cancel();
			} catch (Exception ex) {
				ex.printStackTrace();
			}
			;
			Util.getToast(getString(R.string.no_hay_conexi_n_a_internet_verifique_y_vuelva_a_intentarlo),-1,FutbolVivo.this).show();
			
			// With no connection the activity closes straight after the toast.
			finish();
		}

	}

	class MyJavaScriptInterface {

		private Context ctx;

		MyJavaScriptInterface(Context ctx) {
			this.ctx = ctx;
		}

		@JavascriptInterface
		public void showHTML(String html) {
			// This is called on a WebView background thread, not the UI thread. Each call
			// overwrites the previous "ULT_NOTICIA" value.
			Util.guardarPreferencia("ULT_NOTICIA", html, ctx);
		}

	}
	
	@Override
	protected void onStart() {
		// activityStart here and activityStop in onStop are kept in pairs for the tracker's screen
		// metrics.
		super.onStart();
		//metricas
		EasyTracker.getInstance(getApplicationContext()).activityStart(this);
	}
    
	@Override
	protected void onStop() {
		super.onStop();
		//metricas
		EasyTracker.getInstance(getApplicationContext()).activityStop(this);
	}

}
