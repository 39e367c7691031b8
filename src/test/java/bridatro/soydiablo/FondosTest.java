/*
 * Robolectric test of the wallpapers section. The grid loads 5 wallpapers from the server; tapping
 * one opens FullImageActivity with its URL. Downloading there sets the system wallpaper, shows a
 * toast and closes the screen. A URL that cannot be downloaded shows a connection-error toast and
 * keeps the screen open.
 */
package bridatro.soydiablo;

import android.app.WallpaperManager;
import android.content.Intent;
import android.widget.GridView;

import org.junit.Test;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import bridatro.BaseApp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

public class FondosTest extends BaseApp {

	@Test
	public void laGrillaMuestraLosFondosDelServidorYElElegidoQuedaDeFondoDePantalla() {
		Fondos fondos = abrir(Fondos.class, MenuPrincipalTest.seccion(1));
		GridView grilla = (GridView) fondos.findViewById(R.id.gridView1);
		// The adapter is set only after the server list arrives, so the test polls for it.
		esperar(() -> grilla.getAdapter() != null);
		assertEquals(5, grilla.getAdapter().getCount());
		// Idling lets the grid lay out its rows before getChildAt is used.
		ShadowLooper.idleMainLooper();
		grilla.getChildAt(1).findViewById(R.id.flag).performClick();
		Intent pedido = proximaActividad(fondos);
		assertEquals(FullImageActivity.class.getName(), pedido.getComponent().getClassName());
		// Tapping item 1 passes the second wallpaper's URL.
		assertEquals("http://server.example/fondo2.png", pedido.getStringExtra("url"));

		FullImageActivity imagen = abrir(FullImageActivity.class, pedido);
		imagen.findViewById(R.id.imageButton_download).performClick();
		// The download finishes the activity when it succeeds.
		esperar(imagen::isFinishing);
		// The shadow WallpaperManager now holds a bitmap for the system wallpaper.
		assertNotNull(shadowOf(WallpaperManager.getInstance(imagen)).getBitmap(WallpaperManager.FLAG_SYSTEM));
		assertEquals(imagen.getString(R.string.fondo_de_pantalla_seleccionado), ShadowToast.getTextOfLatestToast());

		// una imagen que no se puede bajar no deja fondo: avisa el error y la pantalla sigue abierta
		FullImageActivity sinImagen = abrir(FullImageActivity.class, new Intent().putExtra("url", "http://server.example/no_existe.png"));
		sinImagen.findViewById(R.id.imageButton_download).performClick();
		String error = sinImagen.getString(R.string.error_de_conexi_n_verifique_su_conexi_n_y_vuelva_a_intentarlo);
		// The error toast comes after the failed download, so the test polls for it.
		esperar(() -> error.equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(sinImagen.isFinishing());
	}
}
