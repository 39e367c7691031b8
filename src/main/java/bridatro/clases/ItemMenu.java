/*
 * Plain holder for a menu entry's text, description and icon resource id; toString returns the
 * text, so list widgets that render items by toString show it.
 */
package bridatro.clases;

public class ItemMenu {

	String text;
	String descripcion;
	int icon;

	public String toString() {
		return text;
	}

	public String getText() {
		return text;
	}

	public String getDescripcion() {
		return descripcion;
	}

	public int getIcon() {
		return icon;
	}

	public void setText(String text) {
		this.text = text;
	}

	public void setDescripcion(String descripcion) {
		this.descripcion = descripcion;
	}

	public void setIcon(int icon) {
		this.icon = icon;
	}

}
