/*
 * Robolectric test of the splash screen: it shows version 1.0, starts MenuPrincipal, and that menu
 * lists 8 sections with the songs entry first.
 */
package bridatro.soydiablo;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;

import bridatro.BaseApp;

import static org.junit.Assert.assertEquals;

public class SplashActivityTest extends BaseApp {

	@Test
	public void elSplashMuestraLaVersionYAbreElMenuConLasSecciones() {
		// setup takes the activity through create, start and resume.
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		assertEquals("1.0", ((TextView) splash.findViewById(R.id.versionSplash)).getText().toString());

		Intent siguiente = proximaActividad(splash);
		assertEquals(MenuPrincipal.class.getName(), siguiente.getComponent().getClassName());

		ListView lista = abrir(MenuPrincipal.class, siguiente).getListView();
		// The menu has 8 entries, the same 8 sections MenuPrincipalTest opens.
		assertEquals(8, lista.getAdapter().getCount());
		assertEquals(splash.getString(R.string.canciones), lista.getAdapter().getItem(0).toString());
	}
}
