/*
 * Robolectric test of the statistics screen. For each of its two tabs it finds the tab by its
 * name, checks the label, starts the activity the tab asks for, and reads the URL that activity's
 * WebView loads.
 */
package bridatro.soydiablo;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowTabHost;

import bridatro.BaseApp;
import bridatro.util.EstadoConexion;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class TablasTest extends BaseApp {

	@Test
	public void lasEstadisticasAbrenLasPaginasDeSusDosPestanias() throws Exception {
		// Tablas is opened with the EstadoConexion service already created, as the web sections
		// are.
		Robolectric.buildService(EstadoConexion.class).create();
		Tablas tablas = abrir(Tablas.class, MenuPrincipalTest.seccion(4));
		assertEquals("http://www.club-fans.example/resultados.html", paginaDePestania(tablas, R.string.resultados));
		assertEquals("http://www.club-fans.example/posiciones.html", paginaDePestania(tablas, R.string.posiciones));
	}

	/** La pestania lleva su nombre; el TabHost del host lanza en ella la actividad que pide; devuelve la pagina que esa carga. */
	private static String paginaDePestania(Tablas tablas, int nombre) throws Exception {
		// The tab's tag is the same string as its label.
		ShadowTabHost.ShadowTabSpec pestania = shadowOf(shadowOf(tablas.getTabHost()).getSpecByTag(tablas.getString(nombre)));
		assertEquals(tablas.getString(nombre), pestania.getIndicatorLabel());
		Intent pedido = pestania.getContentAsIntent();
		// The tab's activity is opened by hand from the component class in its intent.
		Activity pagina = abrir(Class.forName(pedido.getComponent().getClassName()).asSubclass(Activity.class), pedido);
		return shadowOf((WebView) pagina.findViewById(R.id.webViewEstadicticas)).getLastLoadedUrl();
	}
}
