package bridatro.hinchadaargentina;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.facebook.Session;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import bridatro.BaseApp;
import bridatro.clases.EstadoConexion;
import bridatro.clases.Util;
import servidor.ServidorSoyDiablo;

/** Base de las pruebas de las hinchadas: limpia el estado estatico que el sandbox de Robolectric conserva entre pruebas. */
public abstract class BaseHinchadas extends BaseApp {

	/**
	 * Controllers of the activities opened in this test; cerrar destroys them.
	 */
	private final List<ActivityController<?>> abiertas = new ArrayList<>();

	@Before
	public void limpiarEstado() throws Exception {
		// Each static the app reads is reset, so a test sees nothing left by the one before.
		Session.setUsuarioDePrueba(null, null);
		Session.setActiveSession(null);
		MainActivity.listaMensajesServidor_chatLocal = null;
		TabFotos.adapter = null;
		EstadoConexion.cm = null;
	}

	@After
	public void cerrar() {
		terminarTareas(); // que ninguna tarea de esta prueba escriba el estado estatico de la siguiente
		// Pause, stop and destroy, in the normal lifecycle order.
		for (ActivityController<?> c : abiertas) c.pause().stop().destroy();
		abiertas.clear();
	}

	/** Crea y muestra la actividad; se destruye al terminar la prueba (asi se detienen sus timers). */
	<T extends Activity> T mostrar(Class<T> clase, Intent intent) {
		ActivityController<T> c = Robolectric.buildActivity(clase, intent).setup();
		abiertas.add(c);
		return c.get();
	}

	/** Las hinchadas con su primera pagina de fotos ya cargada. */
	MainActivity hub() {
		MainActivity hub = mostrar(MainActivity.class, null);
		// Waits until the photo adapter exists and holds the first page of four.
		esperar(() -> TabFotos.adapter != null && TabFotos.adapter.getCount() == 4);
		return hub;
	}

	/** Corre lo pendiente y espera a que terminen las AsyncTask ya encoladas (corren en serie). */
	static void terminarTareas() {
		// First drains whatever is already posted on the main looper.
		esperar(() -> true);
		AtomicBoolean fin = new AtomicBoolean();
		// The serial executor runs tasks one at a time in order, so this marker completes only
		// after every task queued before it.
		AsyncTask.SERIAL_EXECUTOR.execute(() -> fin.set(true));
		esperar(fin::get);
	}

	static ViewPager pager(Activity hub) {
		return (ViewPager) hub.findViewById(R.id.pager);
	}

	/** Deja al usuario logueado con el id que el servidor le dio. */
	static void loguear(String id, String nombre) {
		Context app = RuntimeEnvironment.getApplication();
		// The same preference keys the app reads to decide login state.
		Util.guardarPreferencia("ISLOGUEADO", "true", app);
		Util.guardarPreferencia("KEY_USUARIO_CREADO", id, app);
		Util.guardarPreferencia("FNAME", nombre, app);
	}

	static String texto(View vista) {
		return ((TextView) vista).getText().toString();
	}

	/** Texto del ultimo toast, tambien de los que arma Util.getToast con su propia vista. */
	static String toast() {
		if (ShadowToast.getLatestToast() == null) return null;
		// Toasts built by Util.getToast carry a view with R.id.textoToast; other toasts fall back
		// to their plain text.
		TextView propio = ShadowToast.getLatestToast().getView() == null ? null
				: (TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.textoToast);
		return propio != null ? propio.getText().toString() : ShadowToast.getTextOfLatestToast();
	}

	/** Corre lo dado con el servidor caido y despues lo levanta de nuevo (vuelve a los datos semilla). */
	static void sinServidor(Runnable prueba) {
		terminarTareas(); // un pedido que el servidor deja a medias al caer espera su timeout (30 s)
		ServidorSoyDiablo.detener();
		try {
			prueba.run();
		} finally {
			// Restarted in finally, so a failing test still leaves the server up for the next one.
			ServidorSoyDiablo.iniciar();
		}
	}

	/** Pregunta al servidor de reemplazo lo que guarda (la misma llamada que hace la app). */
	static String servidor(String funcion, String p1, String p2, String p3) throws Exception {
		// Built by concatenation without escaping, so arguments must not contain quotes or
		// backslashes.
		String json = "{\"funcion\":\"" + funcion + "\",\"param\":\"" + p1 + "\",\"param2\":\"" + p2 + "\",\"param3\":\"" + p3 + "\"}";
		HttpURLConnection c = (HttpURLConnection) new URL("http://server.example/ws_funciones.php").openConnection();
		c.setDoOutput(true);
		try (OutputStream os = c.getOutputStream()) {
			os.write(json.getBytes(StandardCharsets.UTF_8));
		}
		return new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
	}
}
