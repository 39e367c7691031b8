/*
 * Mutable user holder with a code, a name and a color code; the name can be set but has no getter.
 */
package bridatro.clases;

public class Usuario {

	int cod;
	String nombre;
	int codColor;

	public int getCod() {
		return cod;
	}

	public void setCod(int cod) {
		this.cod = cod;
	}

	public void setNombre(String nombre) {
		this.nombre = nombre;
	}

	public int getcodColor() {
		return codColor;
	}

	public void setcodColor(int codColor) {
		this.codColor = codColor;
	}
}
