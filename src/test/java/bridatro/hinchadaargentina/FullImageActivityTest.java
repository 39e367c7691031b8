/*
 * Opens FullImageActivity with the extras that "ver comentarios" on the wall sends, and waits for
 * its comment list to load from the test server. Through the screen it checks the title, like
 * count and comments, then commenting and liking as a logged-in user. Without login, each action
 * must open LoginUsingActivityActivity. Once the activity is destroyed, its refresh timer must not
 * reload comments.
 */
package bridatro.hinchadaargentina;

import android.content.Intent;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class FullImageActivityTest extends BaseHinchadas {

	/** El detalle como lo abre "ver comentarios" del muro. */
	FullImageActivity detalle(int id, String titulo, int likes, int comentarios) {
		// The comment count is not sent to the activity. It is used only to wait until the list
		// reaches that size.
		Intent i = new Intent().putExtra("url", "http://futbolfotos.example/foto01.png").putExtra("id", id)
				.putExtra("title", titulo).putExtra("clike", likes);
		FullImageActivity detalle = mostrar(FullImageActivity.class, i);
		// The comments arrive from an AsyncTask on a real thread, so the list is polled instead of
		// checked once.
		esperar(() -> comentarios(detalle).getChildCount() == comentarios);
		return detalle;
	}

	static LinearLayout comentarios(FullImageActivity detalle) {
		return (LinearLayout) detalle.findViewById(R.id.ll_comentarios);
	}

	@Test
	public void muestraTituloLikesYLosComentariosDelServidor() throws Exception {
		FullImageActivity detalle = detalle(8, "Festejo del gol en el clásico", 31, 3);
		assertEquals("Festejo del gol en el clásico", texto(detalle.findViewById(R.id.textView_title)));
		assertEquals("31", texto(detalle.findViewById(R.id.textView_foto_clike)));
		assertEquals("ElBochini ¡Ese gol lo grité como loco!", texto(comentarios(detalle).getChildAt(0).findViewById(R.id.textView_mensaje_comentario)));
		assertEquals("4", texto(comentarios(detalle).getChildAt(0).findViewById(R.id.textView_mensaje_cuentaLike)));

		// cerrada la foto, su timer no vuelve a pedir los comentarios
		assertEquals("1", servidor("graba_mensaje_foto", "8", "3", "Que golazo"));
		cerrar();
		ShadowLooper.idleMainLooper(120, TimeUnit.SECONDS);
		terminarTareas();
		assertEquals(3, comentarios(detalle).getChildCount());
	}

	@Test
	public void logueadoComentaDaMeGustaALaFotoYAUnComentario() throws Exception {
		loguear("4", "LaBarraDelRojo");
		FullImageActivity detalle = detalle(3, "Rey de Copas: las siete Libertadores", 25, 1);
		((TextView) detalle.findViewById(R.id.editText_comenta)).setText("Vamos Rojo");
		detalle.findViewById(R.id.button_enviarmensaje).performClick();
		// The count is checked right after the click with no wait, so the comment is added to the
		// list at once. terminarTareas then lets the post reach the server.
		assertEquals(2, comentarios(detalle).getChildCount());
		assertEquals("LaBarraDelRojo Vamos Rojo", texto(comentarios(detalle).getChildAt(1).findViewById(R.id.textView_mensaje_comentario)));
		terminarTareas();
		assertTrue(servidor("obtener_mensajes_foto", "3", "100", "0").contains("\"_name\":\"LaBarraDelRojo\",\"_texto\":\"Vamos Rojo\""));

		detalle.findViewById(R.id.imageButton_like).performClick();
		assertEquals("26", texto(detalle.findViewById(R.id.textView_foto_clike)));
		comentarios(detalle).getChildAt(0).findViewById(R.id.imageButton_mensaje_clike).performClick();
		assertEquals("6", texto(comentarios(detalle).getChildAt(0).findViewById(R.id.textView_mensaje_cuentaLike)));
		terminarTareas();
		// In the photo list reply, photo 3's fields are joined by "=#=", and its like count is now
		// 26.
		assertTrue(servidor("obtener_fotos_hinchadas", "0", "100", "0").contains("|3=#=foto03.png=#=26=#="));
		assertTrue(servidor("obtener_mensajes_foto", "3", "100", "0").contains("\"_cuentalike\":6"));

		detalle.findViewById(R.id.imageButton_like).performClick();
		esperar(() -> "Ya diste el like en esta publicación".equals(toast()));
		// A second like on the same photo shows the toast and leaves the count at 26.
		assertEquals("26", texto(detalle.findViewById(R.id.textView_foto_clike)));
	}

	@Test
	public void sinLoginCadaAccionAbreElLogin() throws Exception {
		FullImageActivity detalle = detalle(1, "La hinchada del Rojo en el Libertadores de América", 12, 2);
		((TextView) detalle.findViewById(R.id.editText_comenta)).setText("Hola");
		detalle.findViewById(R.id.button_enviarmensaje).performClick();
		assertEquals(LoginUsingActivityActivity.class.getName(), proximaActividad(detalle).getComponent().getClassName());
		detalle.findViewById(R.id.imageButton_like).performClick();
		assertEquals(LoginUsingActivityActivity.class.getName(), proximaActividad(detalle).getComponent().getClassName());
		comentarios(detalle).getChildAt(0).findViewById(R.id.imageButton_mensaje_clike).performClick();
		assertEquals(LoginUsingActivityActivity.class.getName(), proximaActividad(detalle).getComponent().getClassName());
		// Refused actions send nothing, so the two loaded comments stay as they were.
		assertEquals(2, comentarios(detalle).getChildCount());

		// vuelve del login ya logueado: el me gusta se graba sin pedir login otra vez
		loguear("4", "LaBarraDelRojo");
		detalle.findViewById(R.id.imageButton_like).performClick();
		assertEquals("13", texto(detalle.findViewById(R.id.textView_foto_clike)));
		terminarTareas();
		assertTrue(servidor("obtener_fotos_hinchadas", "0", "100", "0").contains("|1=#=foto01.png=#=13=#="));
	}
}
