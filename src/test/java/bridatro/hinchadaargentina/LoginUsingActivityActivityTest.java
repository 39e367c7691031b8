/*
 * Drives the login screen with a user set through Session.setUsuarioDePrueba, or with none. A new
 * name is registered, saved and closes the screen, and logging out clears the flag. A taken name
 * or a stopped server leaves no user id saved. With no user, the open fails with a toast.
 */
package bridatro.hinchadaargentina;

import android.widget.Button;

import com.facebook.Session;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import bridatro.clases.Util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class LoginUsingActivityActivityTest extends BaseHinchadas {

	static String preferencia(LoginUsingActivityActivity login, String clave) {
		return Util.cargarPreferencia(clave, "", login);
	}

	LoginUsingActivityActivity ingresar() {
		LoginUsingActivityActivity login = mostrar(LoginUsingActivityActivity.class, null);
		login.findViewById(R.id.buttonLoginLogout).performClick();
		return login;
	}

	@Test
	public void ingresaConFacebookGuardaElUsuarioRegistraSuNombreYSale() throws Exception {
		// "Hincha Nuevo" is not yet on the server, so valida_nombre answers 1.
		Session.setUsuarioDePrueba("1001", "Hincha Nuevo");
		LoginUsingActivityActivity login = ingresar();
		assertEquals("Hincha Nuevo", preferencia(login, "FNAME"));
		assertEquals("1001", preferencia(login, "FUID"));
		assertEquals("true", preferencia(login, "ISLOGUEADO"));
		// The screen finishes only in onPostExecute, after the server call on a background thread.
		esperar(login::isFinishing);
		assertEquals("Hincha Nuevo", preferencia(login, "KEY_USUARIO_CREADO_NOMBRE"));
		assertTrue(preferencia(login, "KEY_USUARIO_CREADO").matches("[0-9]+"));
		// The same name now answers code 0, so the first call registered it.
		assertEquals("0|existe", servidor("valida_nombre", "Hincha Nuevo", "100", ""));

		// The active Session is static and still open, so a new screen starts with the logout
		// button.
		LoginUsingActivityActivity salir = mostrar(LoginUsingActivityActivity.class, null);
		Button boton = (Button) salir.findViewById(R.id.buttonLoginLogout);
		assertEquals(salir.getString(R.string.desloguearse), boton.getText().toString());
		boton.performClick();
		assertEquals("false", preferencia(salir, "ISLOGUEADO"));
		assertEquals(salir.getString(R.string.ingresar), boton.getText().toString());
	}

	@Test
	public void unNombreTomadoOSinServidorNoQuedaRegistrado() {
		Session.setUsuarioDePrueba("1002", "DiabloRojo");
		LoginUsingActivityActivity login = ingresar();
		// "DiabloRojo" is already on the server, so the code is neither 1 nor -1 and no id is
		// stored.
		esperar(() -> "Usuario existente, cambiar".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("", preferencia(login, "KEY_USUARIO_CREADO"));

		Session.setUsuarioDePrueba("1003", "Otro Hincha");
		// The session is still open from the first login, so this click logs out. The next click
		// logs in as "Otro Hincha".
		login.findViewById(R.id.buttonLoginLogout).performClick(); // ya logueado: sale
		sinServidor(() -> {
			login.findViewById(R.id.buttonLoginLogout).performClick();
			terminarTareas();
		});
		// With the server stopped, the request throws, the task returns -1, and the screen stays
		// open.
		assertEquals(login.getString(R.string.error_de_conexi_n_verifique_su_conexi_n_y_vuelva_a_intentarlo), ShadowToast.getTextOfLatestToast());
		assertEquals("", preferencia(login, "KEY_USUARIO_CREADO"));
		assertFalse(login.isFinishing());
	}

	@Test
	public void sinUsuarioDeFacebookElIngresoFalla() {
		LoginUsingActivityActivity login = ingresar();
		assertEquals("Facebook login failed: no user on this device", ShadowToast.getTextOfLatestToast());
		// limpiarEstado sets no Facebook user, so the open fails and no preference is written.
		assertEquals("", preferencia(login, "ISLOGUEADO"));
		assertEquals(login.getString(R.string.ingresar_utilizando_tu_cuenta_facebook),
				texto(login.findViewById(R.id.instructionsOrLink)));
	}
}
