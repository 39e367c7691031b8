package bridatro;

import android.content.Intent;
import android.widget.ListAdapter;

import org.junit.Test;
import org.robolectric.Robolectric;

import bridatro.clases.ItemMenu;
import bridatro.soydiablo.MenuPrincipal;
import bridatro.soydiablo.SplashActivity;

/**
 * El comando de arranque del README (no es una prueba): Robolectric lanza SplashActivity
 * y se imprime lo que muestra el menu principal que abre.
 */
public class Arranque extends BaseApp {

	@Test
	public void arrancar() {
		// setup() runs create, start and resume; the splash starts the menu later, so
		// proximaActividad waits for it.
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		Intent siguiente = proximaActividad(splash);
		MenuPrincipal menu = abrir(MenuPrincipal.class, siguiente);
		ListAdapter adapter = menu.getListView().getAdapter();
		System.out.println("== " + menu.getString(bridatro.soydiablo.R.string.app_name) + ": menu principal ==");
		// Output numbering starts at 1; every adapter item is expected to be an ItemMenu.
		for (int i = 0; i < adapter.getCount(); i++) {
			ItemMenu item = (ItemMenu) adapter.getItem(i);
			System.out.println((i + 1) + ". " + item.getText() + " - " + item.getDescripcion());
		}
	}
}
