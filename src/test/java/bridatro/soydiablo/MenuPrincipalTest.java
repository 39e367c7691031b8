/*
 * Robolectric tests of the main menu; seccion opens the menu, taps an entry and returns the intent
 * it starts, and other tests use it to reach each section. The test here checks the two services
 * started on create, the section each of the 8 entries opens, and the exit dialog on back.
 */
package bridatro.soydiablo;

import android.app.AlertDialog;
import android.content.Intent;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowLooper;

import bridatro.BaseApp;
import bridatro.clases2.ListaActividad;
import bridatro.hinchadaargentina.MainActivity;
import bridatro.servicios.EnvioNoticias;
import bridatro.util.EstadoConexion;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MenuPrincipalTest extends BaseApp {

	/** Abre el menu principal y toca la entrada dada, como el usuario; devuelve el pedido de la pantalla que abre. */
	public static Intent seccion(int entrada) {
		MenuPrincipal menu = abrir(MenuPrincipal.class, new Intent());
		shadowOf(menu.getListView()).performItemClick(entrada);
		// The returned intent still has to be opened by the caller, for example with abrir.
		return proximaActividad(menu);
	}

	@Test
	public void cadaEntradaAbreSuSeccionElMenuArrancaLosServiciosYAtrasPreguntaSiSalir() {
		MenuPrincipal menu = abrir(MenuPrincipal.class, new Intent());
		ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
		assertEquals(EstadoConexion.class.getName(), app.getNextStartedService().getComponent().getClassName());
		// The menu starts EstadoConexion before EnvioNoticias.
		assertEquals(EnvioNoticias.class.getName(), app.getNextStartedService().getComponent().getClassName());

		// The array order is the menu order, entries 0 to 7.
		Class<?>[] secciones = {Canciones.class, Fondos.class, FutbolVivo.class, Google.class, Tablas.class,
				Noticias.class, Configuracion.class, MainActivity.class};
		for (int i = 0; i < secciones.length; i++) {
			shadowOf(menu.getListView()).performItemClick(i);
			assertEquals(secciones[i].getName(), proximaActividad(menu).getComponent().getClassName());
		}

		menu.onBackPressed();
		AlertDialog salir = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		// Back does not close the menu at once; it asks with a dialog.
		assertEquals(menu.getString(R.string.desea_salir_), shadowOf(salir).getMessage());
		salir.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// Idling runs the work the confirm click posted before the finishing check.
		ShadowLooper.idleMainLooper();
		assertTrue(menu.isFinishing());

		ListaActividad.ActivarMenuItem(ListaActividad.MENU_SALIR); // sin menu de opciones no hay item que activar
	}
}
