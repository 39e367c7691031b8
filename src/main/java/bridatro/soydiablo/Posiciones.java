/*
 * Reuses Resultados with its own layout and URL but keeps the parent's WebView id.
 */
package bridatro.soydiablo;

public class Posiciones extends Resultados {

	public Posiciones() {
		layout = R.layout.activity_posiciones;
		url = "http://www.club-fans.example/posiciones.html";
	}
}
