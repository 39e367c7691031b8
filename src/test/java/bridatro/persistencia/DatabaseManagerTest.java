/*
 * Tests for DatabaseManager's storage of EventoFoto records, each with an id, an event id, a path
 * and a description. Before each test the singleton is reset and initialized again on the test
 * application, so every test starts with a fresh manager. The tests cover adding, listing all or
 * by event, lookup by id, replacing on a repeated id, and deleting, including ids that do not
 * exist.
 */
package bridatro.persistencia;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import bridatro.BaseApp;
import bridatro.dao.EventoFoto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class DatabaseManagerTest extends BaseApp {

	/**
	 * The manager under test, built fresh in abrirBaseNueva before each test.
	 */
	private DatabaseManager base;

	@Before
	public void abrirBaseNueva() throws Exception {
		// init() arma el singleton una sola vez: Robolectric reusa la clase entre pruebas y borra la base de cada una
		Field instancia = DatabaseManager.class.getDeclaredField("instance");
		instancia.setAccessible(true);
		// Null is passed as the target because the field is static; with it cleared, init builds a
		// new instance instead of keeping one tied to an earlier test's database.
		instancia.set(null, null);
		DatabaseManager.init(RuntimeEnvironment.getApplication());
		base = DatabaseManager.getInstance();
	}

	/**
	 * Maps each photo to its description in list order, so the assertions also check the order the
	 * manager returns.
	 */
	private static List<String> descripciones(List<EventoFoto> fotos) {
		List<String> lista = new ArrayList<String>();
		for (EventoFoto foto : fotos) {
			lista.add(foto.getDesc());
		}
		return lista;
	}

	@Test
	public void guardaLasFotosDeLosEventosLasLeeYLasBorra() {
		base.addOrUpdateEventoFoto(new EventoFoto(1, 7, "/fotos/1.jpg", "gol"));
		base.addOrUpdateEventoFoto(new EventoFoto(2, 7, "/fotos/2.jpg", "festejo"));
		base.addOrUpdateEventoFoto(new EventoFoto(3, 8, "/fotos/3.jpg", "tribuna"));

		// getAllEventoFoto returns the rows in insertion order.
		assertEquals(Arrays.asList("gol", "festejo", "tribuna"), descripciones(base.getAllEventoFoto()));
		// Filtering by event 7 leaves out photo 3, which belongs to event 8.
		assertEquals(Arrays.asList("gol", "festejo"), descripciones(base.getAllEventoFotoByIdEvento(7)));
		assertEquals("/fotos/3.jpg", base.getEventoFotoDaoById(3).getPath());

		base.deleteEventoFotoPorID(1);
		// A deleted id looks up as null rather than throwing.
		assertNull(base.getEventoFotoDaoById(1));
		assertEquals(Arrays.asList("festejo", "tribuna"), descripciones(base.getAllEventoFoto()));
	}

	@Test
	public void elMismoIdActualizaYLoDesconocidoDaNuloOListaVacia() {
		base.addOrUpdateEventoFoto(new EventoFoto(1, 7, "/fotos/1.jpg", "gol"));
		// Reusing id 1 replaces the whole row, including its event id, from 7 to 8.
		base.addOrUpdateEventoFoto(new EventoFoto(1, 8, "/fotos/1b.jpg", "golazo"));
		assertEquals(Arrays.asList("golazo"), descripciones(base.getAllEventoFoto()));
		assertEquals(Arrays.asList("golazo"), descripciones(base.getAllEventoFotoByIdEvento(8)));
		// Event 7 now has no photos and gives an empty list, not null.
		assertTrue(base.getAllEventoFotoByIdEvento(7).isEmpty());

		assertNull(base.getEventoFotoDaoById(99));
		// Deleting an id that is not stored throws nothing and leaves the single row in place.
		base.deleteEventoFotoPorID(99);
		assertEquals(1, base.getAllEventoFoto().size());
	}
}
