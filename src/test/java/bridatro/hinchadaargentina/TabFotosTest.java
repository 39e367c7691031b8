/*
 * Robolectric tests of the photo wall tab, which uses the static TabFotos.adapter and
 * TabFotos.grid. fila builds a row view straight from the adapter. The tests cover the first page
 * and paging by scroll, reload through the ACTUALIZAR broadcast, liking with and without login,
 * sharing to Twitter and Facebook, and the comments screen's intent.
 */
package bridatro.hinchadaargentina;

import android.content.Intent;
import android.view.View;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class TabFotosTest extends BaseHinchadas {

	/** La fila que muestra la lista para la foto de esa posicion (la lista la arma el adapter). */
	static View fila(int posicion) {
		// A null convertView makes the adapter build a fresh row each call, so every call shows
		// the adapter's current data; rows from earlier calls are not updated.
		return TabFotos.adapter.getView(posicion, null, TabFotos.grid);
	}

	static String mostrando(MainActivity hub) {
		return texto(hub.findViewById(R.id.displaying));
	}

	@Test
	public void elMuroListaLasFotosDelServidorPaginaAlBajarYSeRecargaConActualizar() throws Exception {
		MainActivity hub = hub();
		assertEquals("Toda la tribuna cantando", TabFotos.adapter.getItem(0).getTitle());
		assertEquals("19", texto(fila(0).findViewById(R.id.textView_cuentaLike)));
		// The first page shows 4 of the 12 photos.
		assertEquals("Mostrando 4 de 12", mostrando(hub));

		esperar(() -> {
			// Each poll scrolls 200 pixels, which triggers more pages until all 12 are loaded.
			TabFotos.grid.scrollListBy(200);
			return TabFotos.adapter.getCount() == 12;
		});
		assertEquals("Mostrando 12 de 12", mostrando(hub));
		assertEquals("La hinchada del Rojo en el Libertadores de América", TabFotos.adapter.getItem(11).getTitle());

		// otro hincha da el like a la fila 2, "El pibe de la cantera que la rompe" (11 likes)
		assertEquals("1", servidor("graba_like_foto", "10", "6", "0"));
		// The reload swaps in a new adapter object, so the test waits for the static field to stop
		// pointing at the old one.
		TabFotos.FotosTabFragment.BrandsItemAdapter antes = TabFotos.adapter;
		hub.sendBroadcast(new Intent("ACTUALIZAR").putExtra("ACTUALIZAR", "1"));
		esperar(() -> TabFotos.adapter != antes);
		// After reload the wall is back to the first page of 4.
		assertEquals("Mostrando 4 de 12", mostrando(hub));
		// Row 2 now reads 12: the 11 likes plus the one stored on the server above.
		assertEquals("12", texto(fila(2).findViewById(R.id.textView_cuentaLike)));
	}

	@Test
	public void elMeGustaLogueadoSubeLaCuentaQueElServidorGuardaUnaSolaVez() throws Exception {
		MainActivity hub = hub();
		loguear("3", "ElBochini");
		// fila 1: "Mate rojo antes del partido", 3 likes
		fila(1).findViewById(R.id.imageButton_like).performClick();
		// The count goes up in the row at once, from 3 to 4, before the server replies.
		assertEquals("4", texto(fila(1).findViewById(R.id.textView_cuentaLike)));
		terminarTareas();
		// After the pending tasks finish, the server record for photo 11 shows 4 likes.
		assertTrue(servidor("obtener_fotos_hinchadas", "0", "100", "0").contains("|11=#=foto11.png=#=4=#="));

		fila(1).findViewById(R.id.imageButton_like).performClick();
		// A second like first shows 5 in the row.
		assertEquals("5", texto(fila(1).findViewById(R.id.textView_cuentaLike)));
		esperar(() -> "Ya diste el like en esta publicación".equals(toast()));
		// Once the server's refusal toast appears, the row is set back to 4.
		assertEquals("4", texto(fila(1).findViewById(R.id.textView_cuentaLike)));
		// The server still holds 4, so the repeated like was not stored.
		assertTrue(servidor("obtener_fotos_hinchadas", "0", "100", "0").contains("|11=#=foto11.png=#=4=#="));
	}

	@Test
	public void sinLoginElMeGustaYFacebookAbrenElLogin() {
		MainActivity hub = hub();
		fila(0).findViewById(R.id.imageButton_like).performClick();
		// Without login, the like button opens the login screen.
		assertEquals(LoginUsingActivityActivity.class.getName(), proximaActividad(hub).getComponent().getClassName());
		fila(0).findViewById(R.id.imageButton_facebok_share).performClick();
		// The Facebook share button also opens the login screen when no one is logged in.
		assertEquals(LoginUsingActivityActivity.class.getName(), proximaActividad(hub).getComponent().getClassName());
	}

	@Test
	public void compartePorTwitterYFacebookYAbreLosComentarios() {
		MainActivity hub = hub();
		fila(0).findViewById(R.id.imageButton_twitter_share).performClick();
		Intent elegir = proximaActividad(hub);
		// Twitter sharing goes through a chooser whose wrapped intent is an ACTION_SEND aimed at
		// the Twitter app package.
		assertEquals(Intent.ACTION_CHOOSER, elegir.getAction());
		Intent tuit = elegir.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, tuit.getAction());
		assertEquals("com.twitter.android", tuit.getPackage());

		loguear("3", "ElBochini");
		fila(0).findViewById(R.id.imageButton_facebok_share).performClick();
		// When logged in, Facebook sharing shows a waiting toast instead of opening the login
		// screen.
		assertEquals(hub.getString(R.string.accediendo_a_facebook_espere_por_favor), toast());

		fila(0).findViewById(R.id.linear_ver_comentarios).performClick();
		Intent comentarios = proximaActividad(hub);
		assertEquals(FullImageActivity.class.getName(), comentarios.getComponent().getClassName());
		// The comments screen gets row 0's photo id, title, like count and image URL as extras.
		assertEquals(12, comentarios.getIntExtra("id", 0));
		assertEquals("Toda la tribuna cantando", comentarios.getStringExtra("title"));
		assertEquals(19, comentarios.getIntExtra("clike", 0));
		assertEquals("http://futbolfotos.example/foto12.png", comentarios.getStringExtra("url"));
	}
}
