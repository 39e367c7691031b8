/*
 * Main menu list. On create it starts the connection and news services, fills two parallel lists
 * with a menu entry and a target activity for each section, and binds the entries through
 * MenuAdapter. A tap on row n opens the class at index n of secciones. The two lists stay aligned
 * only because agregarItem is the one place that adds to them. Back calls viewExit from the base
 * list activity.
 */
package bridatro.soydiablo;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;

import bridatro.clases.ItemMenu;
import bridatro.clases2.ListaActividad;
import bridatro.hinchadaargentina.MainActivity;
import bridatro.servicios.EnvioNoticias;
import bridatro.util.EstadoConexion;

public class MenuPrincipal extends ListaActividad {

	private final ArrayList<ItemMenu> items = new ArrayList<ItemMenu>();
	private final ArrayList<Class<?>> secciones = new ArrayList<Class<?>>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_menu_principal);

		startService(new Intent(this, EstadoConexion.class));
		startService(new Intent(this, EnvioNoticias.class));

		// Call order is display order: the fifth call, Tablas, becomes row 4, and tapping row 4
		// opens Tablas.
		agregarItem(R.string.canciones, R.string.soy_diablo, R.drawable.speaker, Canciones.class);
		agregarItem(R.string.fondos_de_pantalla, R.string.entra_y_descargate_los_mejores_fondos_para_tu_celular, R.drawable.wallpaper, Fondos.class);
		agregarItem(R.string.youtube, R.string.youtube_descripcion, R.drawable.youtube, FutbolVivo.class);
		agregarItem(R.string.google, R.string.google_descripcion, R.drawable.google, Google.class);
		agregarItem(R.string.estadisticas, R.string.estadisticas_descripcion, R.drawable.estadisticas, Tablas.class);
		agregarItem(R.string.noticias, R.string._ltimas_noticias_soydiablo, R.drawable.noticias, Noticias.class);
		agregarItem(R.string.configuraci_n, R.string.configuraci_n_de_notificaciones, R.drawable.config, Configuracion.class);
		agregarItem(R.string.hinchadas, R.string.hinchadas_de_todo_el_mundo, R.drawable.hinchas, MainActivity.class);

		setListAdapter(new MenuAdapter(this, items));
	}

	private void agregarItem(int texto, int descripcion, int icono, Class<?> seccion) {
		ItemMenu item = new ItemMenu();
		item.setText(getString(texto));
		item.setDescripcion(getString(descripcion));
		item.setIcon(icono);
		items.add(item);
		secciones.add(seccion);
	}

	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		// The adapter is built on items, so any position it reports has a matching entry in
		// secciones.
		startActivity(new Intent(this, secciones.get(position)));
	}

	@Override
	public void onBackPressed() {
		viewExit();
	}

	class MenuAdapter extends ArrayAdapter<ItemMenu> {

		MenuAdapter(Context context, ArrayList<ItemMenu> data) {
			super(context, R.layout.iconrow_menu, data);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A recycled row is reused and inflation happens only when none is given. All three
			// views are rewritten afterwards, so no earlier item's data remains.
			View row = convertView;
			if (row == null) {
				// attachToRoot is false so the list, not the inflater, adds the row, while the
				// parent still supplies its layout params.
				row = LayoutInflater.from(getContext()).inflate(R.layout.iconrow_menu, parent, false);
			}
			ItemMenu item = getItem(position);
			((ImageView) row.findViewById(R.id.iconrow_icon)).setImageResource(item.getIcon());
			((TextView) row.findViewById(R.id.iconrow_texto_principal)).setText(item.getText());
			((TextView) row.findViewById(R.id.iconrow_texto_secundario)).setText(item.getDescripcion());
			return row;
		}
	}
}
