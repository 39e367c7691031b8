/*
 * Exercises the static helpers of bridatro.util.Util under Robolectric. It covers preferences
 * written by one Util class and read by the other, server date and time formatting, SHA-1 and
 * HMAC-SHA1 digests, request parameter building, quantity and weight formatting, and JSON parsing
 * of chat messages and topics. Each test feeds literal inputs and compares the returned strings or
 * lists, so the expected values record Util's behaviour.
 */
package bridatro.util;

import android.content.Context;

import org.apache.http.message.BasicNameValuePair;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Vector;

import bridatro.BaseApp;
import bridatro.clases.Constantes;
import bridatro.clases.MessageServer;
import bridatro.clases.Topico;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class UtilTest extends BaseApp {

	@Test
	public void elServicioDeAvisosLeeElUltimoMensajeQueGuardoElChat() {
		Context ctx = RuntimeEnvironment.getApplication();
		// TabChat lo guarda con clases.Util, Servicio_notificacion lo lee con util.Util
		bridatro.clases.Util.guardarPreferencia(Constantes.ultimoIDChatGeneral, "6", ctx);
		// This only passes if both Util classes use the same preference store and key; the next
		// assert shows that a key never written returns the given default.
		assertEquals("6", Util.cargarPreferencia(Constantes.ultimoIDChatGeneral, "0", ctx));
		assertEquals("0", Util.cargarPreferencia(Constantes.ultimoIDChatLocal, "0", ctx));
	}

	@Test
	public void lasFechasDelServidorSeMuestranYUnaMalaDaGuiones() throws Exception {
		assertEquals("Wed, Mar 05 18:30:15", Util.traerFecha("2014-03-05 18:30:15"));
		// Text not in the yyyy-MM-dd HH:mm:ss form gives "--" rather than an exception, and
		// traerHora keeps its " hs." suffix even on failure.
		assertEquals("--", Util.traerFecha("05/03/2014"));
		assertEquals("18:30 hs.", Util.traerHora("2014-03-05 18:30:15"));
		assertEquals("-- hs.", Util.traerHora("ayer"));
	}

	@Test
	public void sha1YHmacSha1DanCuarentaCifrasHexadecimales() throws Exception {
		assertEquals("a9993e364706816aba3e25717850c26c9cd0d89d", Util.ConvertirASha("abc"));
		assertEquals("0a8b6cc13805a88586100a57df1dccaf523f2a47", Util.sha1("soydiablo", "clave"));
	}

	@Test
	public void losParametrosSeArmanEnParesOEnCadenaYNingunoSiLasListasNoCoinciden() {
		Vector<String> nombres = new Vector<String>(Arrays.asList("funcion", "param"));
		Vector<String> valores = new Vector<String>(Arrays.asList("getNoti", "100"));
		assertEquals(new HashSet<Object>(Arrays.asList(new BasicNameValuePair("funcion", "getNoti"), new BasicNameValuePair("param", "100"))),
				new HashSet<Object>(Util.agregarParametrosNVPS(nombres, valores)));
		String cadena = Util.convertirParametrosParaServicio(nombres, valores);
		// Both orders are accepted, so this test does not fix the order in which Util joins the
		// pairs.
		assertTrue(cadena, cadena.equals("funcion=getNoti&param=100") || cadena.equals("param=100&funcion=getNoti"));

		Vector<String> unNombre = new Vector<String>(Arrays.asList("funcion"));
		// Two values against one name give no pairs at all, not a shortened list.
		assertTrue(Util.agregarParametrosNVPS(unNombre, valores).isEmpty());
		assertEquals("", Util.convertirParametrosParaServicio(unNombre, valores));

		// un valor con espacios, & o = va codificado y no parte la cadena
		Vector<String> texto = new Vector<String>(Arrays.asList("Rojo & Boca = 2 a 0"));
		assertEquals("param=Rojo+%26+Boca+%3D+2+a+0", Util.convertirParametrosParaServicio(new Vector<String>(Arrays.asList("param")), texto));
	}

	@Test
	public void lasCantidadesYLosPesosSeMuestranConTresCifras() {
		// With 12 units per bulk, 1 bulk plus 14 units is 26 units, which is 2 bulks and 2 units,
		// printed as bulks, a dot, and the units padded to three digits.
		assertEquals("2.002", Util.calcularCantidadesDescargadas(1, 14, 12));
		assertEquals("4.000", Util.calcularCantidadesDescargadas(1, 3, 0)); // presentacion 0 cuenta como 1
		assertEquals("-1.005", Util.calcularCantidadesDescargadas(2, -5, 12)); // suelto negativo: absoluto, bulto -1
		assertEquals("2.002", Util.calcularCantidadesDescargadas("1.14", 12));
		// The same 26 units as above, but this variant prints no loose units.
		assertEquals("2.000", Util.calcularCantidadesDescargadasParaVaciosAuto(1, 14, 12, 1));
		assertEquals("2.000", Util.calcularFormatoPeso("2"));
		assertEquals("1.250", Util.calcularFormatoPeso("1.250"));
		assertEquals("0.500", Util.calcularFormatoPeso("0.5")); // medio kilo
		// The second argument is read as the digits after the decimal point, so "5" becomes 500
		// and "25" becomes 250.
		assertEquals("1.500", Util.calcularFormatoPeso("1", "5"));
		assertEquals("1.250", Util.calcularFormatoPeso("1", "25"));
	}

	@Test
	public void losTotalesSumanConSignoYPidenUnBultoPrestado() {
		assertEquals("2.002", Util.calcularCantidadesDescargadasParaTotales(1, 14, 12));
		// The signed total is split again into bulks of 12: 31 is 2 bulks and 7 units, and a
		// negative total such as -31 carries its sign on the bulks, giving -2.007.
		assertEquals("2.007", Util.calcularCantidadesDescargadasParaTotales(3, -5, 12)); // 36 - 5 = 31
		assertEquals("-2.007", Util.calcularCantidadesDescargadasParaTotales(-3, 5, 12)); // -36 + 5 = -31
		assertEquals("-2.005", Util.calcularCantidadesDescargadasParaTotales(-2, -5, 12));
		// 25 is 2 bulks of 12 plus 1 unit, shown with the minus sign.
		assertEquals("-2.001", Util.calcularCantidadesDescargadasParaTotales(0, -25, 12)); // 0 - 25 = -25
		assertEquals("2.011", Util.calcularCantidadesDescargadasParaTotales(5, -25, 12)); // 60 - 25 = 35
		assertEquals("-1.009", Util.calcularCantidadesDescargadasParaTotales(-3, 15, 12)); // -36 + 15 = -21
	}

	@Test
	public void losMensajesYTemasSeLeenYSinListaDaVacioOSinCierreNulo() {
		Context ctx = RuntimeEnvironment.getApplication();
		// procesarJson accepts the array after a "1|" status prefix; a bare array, as in the topic
		// case below, also works.
		List<MessageServer> mensajes = Util.procesaMessages(Util.procesarJson(
				"1|[{\"_idmessage\":5,\"_iduser\":2,\"_name\":\"Rojo\",\"_message\":\"Vamos\",\"_date\":\"2014-03-05 18:30:15\",\"_team\":\"100\"}]"), ctx);
		assertEquals("Vamos", mensajes.get(0).get_message());
		List<Topico> temas = Util.procesaTopico(Util.procesarJson("[{\"_id\":3,\"_titulo\":\"Clásico\",\"_texto\":\"Se viene\",\"_team\":100}]"), ctx);
		assertEquals("Se viene", temas.get(0).get_texto());

		// Input with no list gives an empty result, while an unclosed object gives null, so
		// callers need to check for both.
		assertEquals(0, Util.procesarJson("sin datos").size());
		assertNull(Util.procesarJson("[{\"_id\":3"));
	}
}
