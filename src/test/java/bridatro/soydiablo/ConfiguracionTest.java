/*
 * Robolectric test of the settings screen. It checks that the news checkbox writes KEY_ENVIO_NOTI
 * as soon as it is clicked, that the team radio button and save button store KEY_OP_NOTICIAS and
 * close the screen, and that reopening the screen restores both choices.
 */
package bridatro.soydiablo;

import android.widget.CheckBox;
import android.widget.RadioButton;

import org.junit.Test;

import bridatro.BaseApp;
import bridatro.util.Util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class ConfiguracionTest extends BaseApp {

	@Test
	public void laCasillaPrendeYApagaLasNoticiasElEquipoQuedaYGuardarCierra() {
		Configuracion config = abrir(Configuracion.class, MenuPrincipalTest.seccion(6));
		CheckBox casilla = (CheckBox) config.findViewById(R.id.cbEnvioDeNotificacionesNoticias);
		assertFalse(casilla.isChecked());
		casilla.performClick();
		assertTrue(casilla.isChecked());
		// The preference is written on click, before the save button is pressed.
		assertEquals("ENVIO_NOTI_CHECK", Util.cargarPreferencia("KEY_ENVIO_NOTI", "", config));
		config.findViewById(R.id.rbSoyDiablo).performClick();
		config.findViewById(R.id.config_guardar).performClick();
		// Saving finishes the activity.
		assertTrue(config.isFinishing());

		config = abrir(Configuracion.class, MenuPrincipalTest.seccion(6));
		casilla = (CheckBox) config.findViewById(R.id.cbEnvioDeNotificacionesNoticias);
		assertTrue(casilla.isChecked());
		// The reopened screen restores both the checkbox and the chosen team from the stored
		// preferences.
		assertTrue(((RadioButton) config.findViewById(R.id.rbSoyDiablo)).isChecked());
		assertEquals("OP_SOYDIABLO", Util.cargarPreferencia("KEY_OP_NOTICIAS", "", config));
		casilla.performClick();
		assertFalse(casilla.isChecked());
		// Unchecking writes the NO_CHECK value.
		assertEquals("ENVIO_NOTI_NO_CHECK", Util.cargarPreferencia("KEY_ENVIO_NOTI", "", config));
	}
}
