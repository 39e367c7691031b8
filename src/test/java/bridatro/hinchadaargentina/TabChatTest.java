/*
 * Robolectric tests of the general chat (pager tab 1) and the local chat (tab 2) in MainActivity.
 * The static helpers find a chat fragment's view, wait for its list to hold an exact message
 * count, read rows and the topic bar, and type-and-send. The tests use them to check the loaded
 * messages, sends confirmed by the server, a send made before the first load, the anonymous or
 * Facebook choice in the send dialog, and the toasts shown when the server or the network is down.
 */
package bridatro.hinchadaargentina;

import android.app.Dialog;
import android.net.ConnectivityManager;
import android.os.AsyncTask;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import com.facebook.Session;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import bridatro.clases.MessageServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class TabChatTest extends BaseHinchadas {

	/** La vista de la pestaña del chat (1 general, 2 local) ya abierta en el pager, con sus mensajes cargados. */
	static View chat(MainActivity hub, int pestana, int mensajes) {
		// The index passed to the pager is also used as the fragment index below, so tab positions
		// and fragment-manager order must match.
		pager(hub).setCurrentItem(pestana);
		// Waiting until the list is long enough keeps the get(pestana) below from throwing
		// IndexOutOfBoundsException while the pager is still adding fragments.
		esperar(() -> hub.getSupportFragmentManager().getFragments().size() > pestana);
		View chat = hub.getSupportFragmentManager().getFragments().get(pestana).getView();
		// The wait needs an exact count, so callers pass the precise number of loaded messages,
		// e.g. 3 for the general chat and 2 for the local one.
		esperar(() -> lista(chat).getAdapter() != null && lista(chat).getAdapter().getCount() == mensajes);
		return chat;
	}

	static ListView lista(View chat) {
		return (ListView) chat.findViewById(R.id.lista_chat);
	}

	static MessageServer mensaje(View chat, int i) {
		return (MessageServer) lista(chat).getAdapter().getItem(i);
	}

	static String topico(View chat) {
		// The topic bar is polled until it is visible, so reading the title does not race the
		// topic load.
		esperar(() -> chat.findViewById(R.id.linear_forotab_topico).getVisibility() == View.VISIBLE);
		return texto(chat.findViewById(R.id.texto_topico_titulo));
	}

	static void escribirYEnviar(View chat, String texto) {
		((EditText) chat.findViewById(R.id.text)).setText(texto);
		chat.findViewById(R.id.button_enviar).performClick();
	}

	@Test
	public void elChatGeneralCargaMuestraElTopicoYEnviaLoEscrito() throws Exception {
		View chat = chat(hub(), 1, 3);
		assertEquals("El domingo a las 17, en el Libertadores de América", mensaje(chat, 2).get_message());
		assertEquals("¿Quién es el mejor ídolo de la historia del fútbol argentino?", topico(chat));

		// Empty text adds nothing: the count stays at the 3 loaded messages.
		escribirYEnviar(chat, "");
		assertEquals(3, lista(chat).getAdapter().getCount());
		escribirYEnviar(chat, "Aguante el Rojo");
		// The new message is at index 3 right after the click, before the server answers.
		assertEquals("Aguante el Rojo", mensaje(chat, 3).get_message());
		// The wait then holds until that entry has a positive id and the list still has 4 rows.
		esperar(() -> lista(chat).getAdapter().getCount() == 4 && mensaje(chat, 3).get_idmessage() > 0);
		assertTrue(servidor("obtener_mensajes", "", "100", "").contains("\"_message\":\"Aguante el Rojo\""));

		// al volver a abrir, lo enviado antes de la primera carga (que queda en cola) tambien llega al servidor
		cerrar();
		// AsyncTask.SERIAL_EXECUTOR runs one task at a time, so a task parked on this latch holds
		// back every AsyncTask queued after it, including the new activity's first load.
		CountDownLatch retener = new CountDownLatch(1);
		AsyncTask.SERIAL_EXECUTOR.execute(() -> {
			try {
				retener.await();
			} catch (InterruptedException e) {
				// An interrupt becomes an AssertionError so the test fails instead of leaving the
				// executor in an unknown state.
				throw new AssertionError(e);
			}
		});
		MainActivity otra = mostrar(MainActivity.class, null);
		esperar(() -> otra.getSupportFragmentManager().getFragments().size() > 1);
		// The message is sent while the first load is still held back by the latch.
		escribirYEnviar(otra.getSupportFragmentManager().getFragments().get(1).getView(), "Primero en llegar");
		// Releasing the latch lets the queued tasks run.
		retener.countDown();
		// 5 rows: the 3 loaded messages, "Aguante el Rojo" from before, and the queued message at
		// index 4.
		assertEquals("Primero en llegar", mensaje(chat(otra, 1, 5), 4).get_message());
	}

	@Test
	public void elChatLocalCargaAlAbrirSuPestanaEnviaPorElDialogoYAbreSuTopico() throws Exception {
		MainActivity hub = hub();
		// Opening tab 2 starts the local chat load, which has 2 messages.
		View chat = chat(hub, 2, 2);
		assertEquals("Se viene el clásico de Avellaneda", topico(chat));

		// A single space counts as empty and shows a toast instead of the dialog.
		escribirYEnviar(chat, " ");
		assertEquals("¡Mensaje vacío!", toast());
		escribirYEnviar(chat, "Todos a la cancha");
		// A non-empty send opens a dialog to choose between an anonymous and a Facebook post.
		Dialog dialogo = ShadowDialog.getLatestDialog();
		dialogo.findViewById(R.id.button_anonimo).performClick();
		esperar(() -> lista(chat).getAdapter().getCount() == 3 && mensaje(chat, 2).get_idmessage() > 0);
		assertEquals("Todos a la cancha", mensaje(chat, 2).get_message());
		assertTrue(servidor("obtener_mensajes", "", "0", "").contains("\"_message\":\"Todos a la cancha\""));

		// por Facebook: sin sesion el mensaje vuelve a la caja; con la sesion abierta sale con el usuario
		escribirYEnviar(chat, "Vamos Diablo");
		ShadowDialog.getLatestDialog().findViewById(R.id.button_face).performClick();
		// Without a Facebook session the text is put back in the input box.
		assertEquals("Vamos Diablo", texto(chat.findViewById(R.id.text)));
		loguear("3", "ElBochini");
		// Both the app login and the Session test user are set before retrying.
		Session.setUsuarioDePrueba("3", "ElBochini");
		// The text is still in the box, so the button is pressed again without typing.
		chat.findViewById(R.id.button_enviar).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.button_face).performClick();
		esperar(() -> lista(chat).getAdapter().getCount() == 4 && mensaje(chat, 3).get_idmessage() > 0);
		assertEquals("Vamos Diablo", mensaje(chat, 3).get_message());
		// The posted message carries user id 3, the same id logged in above.
		assertEquals(3, mensaje(chat, 3).get_idUser());

		chat.findViewById(R.id.linear_forotab_topico).performClick();
		// The topic bar click starts DetalleTopico; the captured intent is used to open it.
		DetalleTopico detalle = mostrar(DetalleTopico.class, proximaActividad(hub));
		assertEquals("Se viene el clásico de Avellaneda", texto(detalle.findViewById(R.id.textView1)));
		assertEquals("¿Con qué once sale el Rojo el domingo? ¡Opiná, Diablo!", texto(detalle.findViewById(R.id.textView2)));
		ImageView imagen = (ImageView) detalle.findViewById(R.id.imageView1);
		esperar(() -> { // Picasso entrega sus imagenes en tandas, 200 ms despues de bajarlas: corre el reloj
			ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
			return imagen.getDrawable().getClass().getSimpleName().equals("PicassoDrawable");
		});
	}

	@Test
	public void sinServidorOSinConexionElMensajeNoLlegaYSeAvisa() {
		MainActivity hub = hub();
		View chat = chat(hub, 1, 3);
		// The send and terminarTareas both run inside the sinServidor block, so the request fails
		// while the server is unavailable.
		sinServidor(() -> {
			escribirYEnviar(chat, "Hola");
			terminarTareas();
		});
		assertEquals("Ocurrió un error en el servidor.Por favor, vuelva a intentarlo.", toast());
		// A null active network reports no connection.
		shadowOf(hub.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
		escribirYEnviar(chat, "Chau");
		assertEquals(hub.getString(R.string.no_hay_conexi_n_a_internet_verifique_y_vuelva_a_intentarlo), toast());
		// 4 rows: the 3 loaded plus "Hola", which stays listed after the server error; "Chau" is
		// never added because the connection check stops it first.
		assertEquals(4, lista(chat).getAdapter().getCount());
	}
}
