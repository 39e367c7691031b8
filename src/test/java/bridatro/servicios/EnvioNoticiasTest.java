/*
 * Robolectric tests of the EnvioNoticias service. When its alarm fires, the service loads the news
 * site in a WebView, reads the page HTML through a JavaScript prompt, and posts a notification for
 * a new headline only when the option is enabled in Configuracion. The shadow WebViewVista keeps
 * the WebView the service uses, so the test can finish the page load and answer the prompt. Setup
 * opens MenuPrincipal and creates the two services it starts from their captured intents.
 */
package bridatro.servicios;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.webkit.JsPromptResult;
import android.webkit.WebView;
import android.widget.CheckBox;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNotificationManager;
import org.robolectric.shadows.ShadowWebView;

import bridatro.BaseApp;
import bridatro.soydiablo.Configuracion;
import bridatro.soydiablo.MenuPrincipal;
import bridatro.soydiablo.MenuPrincipalTest;
import bridatro.soydiablo.Noticias;
import bridatro.soydiablo.R;
import bridatro.util.EstadoConexion;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The shadow applies to every WebView built in these tests.
 */
@Config(shadows = EnvioNoticiasTest.WebViewVista.class)
public class EnvioNoticiasTest extends BaseApp {

	static final String SITIO = "https://www.news.example/?m=1";

	/** El WebView del host, recordado para entregarle sus llamadas (fin de carga, prompt de la pagina). */
	@Implements(WebView.class)
	public static class WebViewVista extends ShadowWebView {
		/**
		 * The last WebView that loaded a URL; alarma clears it before each alarm.
		 */
		static WebView ultima;

		@Override
		@Implementation
		protected void loadUrl(String url) {
			// realView is the WebView this shadow stands behind.
			ultima = (WebView) realView;
			// Calling super keeps ShadowWebView's record of the last loaded URL, which the
			// assertions read.
			super.loadUrl(url);
		}
	}

	private ServiceController<EnvioNoticias> servicio;
	private ShadowAlarmManager alarmas;
	private NotificationManager gestor;
	private ShadowNotificationManager avisos;

	@Before
	public void crearServiciosDelMenu() {
		Application app = RuntimeEnvironment.getApplication();
		abrir(MenuPrincipal.class, new Intent());
		ShadowApplication sombra = shadowOf(app);
		// The menu starts EstadoConexion first and EnvioNoticias second, and getNextStartedService
		// returns them in that order.
		Robolectric.buildService(EstadoConexion.class, sombra.getNextStartedService()).create();
		servicio = Robolectric.buildService(EnvioNoticias.class, sombra.getNextStartedService()).create();
		alarmas = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
		gestor = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		avisos = shadowOf(gestor);
	}

	/** Suena la alarma del servicio y el sitio de noticias termina de cargar mostrando el titular. */
	private void alarma(String titular) {
		// Clearing it first makes the test fail if the alarm loads nothing, instead of reusing a
		// view from an earlier alarm.
		WebViewVista.ultima = null;
		alarmas.fireAlarm(alarmas.peekNextScheduledAlarm());
		// Running the main looper lets the alarm's work load the site.
		ShadowLooper.idleMainLooper();
		WebView web = WebViewVista.ultima;
		assertEquals(SITIO, shadowOf(web).getLastLoadedUrl());
		// Finishing the load makes the service inject a javascript: prompt call that returns the
		// page HTML.
		shadowOf(web).getWebViewClient().onPageFinished(web, SITIO);
		assertTrue(shadowOf(web).getLastLoadedUrl().startsWith("javascript:void(prompt("));
		// The page's answer arrives as the prompt message, wrapped in html tags; the result's
		// receiver does nothing.
		shadowOf(web).getWebChromeClient().onJsPrompt(web, SITIO, "<html>" + titular + "</html>", "HtmlViewer",
				new JsPromptResult(resultado -> { }));
	}

	private static void activarEnConfiguracion() {
		Configuracion config = abrir(Configuracion.class, MenuPrincipalTest.seccion(6));
		((CheckBox) config.findViewById(R.id.cbEnvioDeNotificacionesNoticias)).performClick();
	}

	@Test
	public void lasNoticiasMuestranElSitioYUnTitularNuevoSeAvisaYAbreLasNoticias() {
		Noticias noticias = abrir(Noticias.class, MenuPrincipalTest.seccion(5));
		// The Noticias screen loads the http address, while the service loads SITIO over https.
		assertEquals("http://www.news.example/?m=1", shadowOf((WebView) noticias.findViewById(R.id.webViewNoticias)).getLastLoadedUrl());

		activarEnConfiguracion();
		alarma("Gano el Rojo");
		alarma("Gano el Rojo");
		// Two alarms with the same headline give one notification.
		assertEquals(1, avisos.size());
		Notification aviso = avisos.getAllNotifications().get(0);
		assertEquals("Gano el Rojo", shadowOf(aviso).getContentText().toString());
		// Tapping the notification opens the Noticias screen.
		Intent abre = shadowOf(aviso.contentIntent).getSavedIntent();
		assertEquals(Noticias.class.getName(), abre.getComponent().getClassName());
	}

	@Test
	public void sinActivarNoAvisaYUnMismoTitularSeAvisaUnaSolaVez() {
		alarma("Gano el Rojo");
		alarma("Gano el Rojo");
		// With the option off, no notification is posted.
		assertEquals(0, avisos.size());

		activarEnConfiguracion();
		alarma("Gano el Rojo");
		// After enabling, the same headline seen while disabled still produces one notification.
		assertEquals(1, avisos.size());
		gestor.cancelAll();
		alarma("Gano el Rojo");
		// Once cancelled, the repeated headline is not posted again.
		assertEquals(0, avisos.size());

		servicio.destroy(); // el servicio se va con su receptor
		assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getReceiversForIntent(new Intent("chess.ofiandroid.enviarNoticias")).isEmpty());
	}
}
