/*
 * Robolectric test of the songs list. It registers the raw audio with ShadowMediaPlayer and
 * captures each new player. It then taps the same list entry three times to check play, highlight,
 * stop, and replay on a new player that leaves the stopped one released.
 */
package bridatro.soydiablo;

import android.media.MediaPlayer;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import bridatro.BaseApp;
import bridatro.clases.ListaActividad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class CancionesTest extends BaseApp {

	@Test
	public void tocarUnCantoLoSuenaYLoResaltaYOtroToqueLoPara() {
		// el host conoce el audio de res/raw
		DataSource audio = DataSource.toDataSource("android.resource://bridatro.soydiablo/" + R.raw.existe_una_gran_banda);
		// MediaInfo(1000, 0) gives a 1000 ms duration and no preparation delay, so the shadow
		// player can play this data source.
		ShadowMediaPlayer.addMediaInfo(audio, new ShadowMediaPlayer.MediaInfo(1000, 0));
		// A one-slot array lets the listener lambda store the most recently created player.
		MediaPlayer[] ultimo = new MediaPlayer[1];
		ShadowMediaPlayer.setCreateListener((reproductor, sombra) -> ultimo[0] = reproductor);

		Canciones canciones = abrir(Canciones.class, MenuPrincipalTest.seccion(0));
		ListView lista = canciones.getListView();
		// Entry 2 is the existe_una_gran_banda song.
		shadowOf(lista).performItemClick(2);
		assertEquals(audio, shadowOf(ultimo[0]).getDataSource());
		assertTrue(ultimo[0].isPlaying());
		// Idling the looper lets the list redraw with the playing row highlighted.
		ShadowLooper.idleMainLooper();
		TextView titulo = (TextView) lista.getChildAt(2).findViewById(R.id.iconrow_title);
		assertEquals("existe_una_gran_banda", titulo.getText().toString());
		assertEquals(canciones.getResources().getColor(R.color.texto_principal_azul), titulo.getCurrentTextColor());

		shadowOf(lista).performItemClick(2);
		// A second tap on the playing entry stops it.
		assertFalse(ultimo[0].isPlaying());
		// otro toque lo vuelve a sonar con un reproductor nuevo; el parado se libera
		MediaPlayer parado = ultimo[0];
		shadowOf(lista).performItemClick(2);
		assertTrue(ultimo[0].isPlaying());
		// The stopped player has been released, which leaves it in the END state.
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(parado).getState());

		ListaActividad.ActivarMenuItem(ListaActividad.MENU_SALIR); // sin menu de opciones no hay item que activar
	}
}
