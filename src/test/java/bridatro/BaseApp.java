package bridatro;

import android.app.Activity;
import android.content.Intent;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.function.BooleanSupplier;

import servidor.ServidorSoyDiablo;

import static org.robolectric.Shadows.shadowOf;

/** Base de las pruebas: la app corre en Robolectric con el servidor de reemplazo de stubs/ en 127.0.0.1. */
@RunWith(RobolectricTestRunner.class)
public abstract class BaseApp {

	/**
	 * One replacement server per test class, started before its first test and stopped after its
	 * last.
	 */
	@BeforeClass
	public static void iniciarServidor() {
		ServidorSoyDiablo.iniciar();
	}

	@AfterClass
	public static void detenerServidor() {
		ServidorSoyDiablo.detener();
	}

	/** Corre el looper principal hasta que se cumpla la condicion: las AsyncTask trabajan en hilos reales. */
	public static void esperar(BooleanSupplier condicion) {
		// 15-second limit; each pass drains the main looper and then sleeps 20 ms so background
		// threads can post their results.
		long fin = System.currentTimeMillis() + 15000;
		while (!condicion.getAsBoolean()) {
			if (System.currentTimeMillis() > fin) {
				throw new AssertionError("la condicion no se cumplio a tiempo");
			}
			ShadowLooper.idleMainLooper();
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
		// A final drain runs callbacks posted just as the condition became true, before the caller
		// checks.
		ShadowLooper.idleMainLooper();
	}

	/** Espera la proxima actividad que inicia la actividad dada. */
	public static Intent proximaActividad(Activity actividad) {
		// The array cell lets the lambda keep the intent it found.
		Intent[] siguiente = new Intent[1];
		esperar(() -> (siguiente[0] = shadowOf(actividad).getNextStartedActivity()) != null);
		return siguiente[0];
	}

	/** Crea y muestra la actividad que pide el intent. */
	public static <T extends Activity> T abrir(Class<T> clase, Intent intent) {
		return Robolectric.buildActivity(clase, intent).setup().get();
	}
}
