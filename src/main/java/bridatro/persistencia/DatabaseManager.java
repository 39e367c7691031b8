package bridatro.persistencia;

import android.content.Context;
import android.content.Intent;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import bridatro.dao.EventoFoto;

public class DatabaseManager {
	private static DatabaseManager instance;
	private static final String TAG = DatabaseManager.class.getSimpleName();
	private DataSQLiteHelper helper;
	private Intent intentBro;

	/**
	 * Only the first call creates the instance; later calls and their Context are ignored.
	 * getInstance returns null until this has run.
	 */
	public static void init(Context ctx) {
		if (null == instance) {
			instance = new DatabaseManager(ctx);
		}
	}

	public static DatabaseManager getInstance() {
		return instance;
	}

	private DatabaseManager(Context ctx) {
		helper = new DataSQLiteHelper(ctx);
	}

	private DataSQLiteHelper getHelper() {
		return helper;
	}

/**
 * Evento Foto
 */
	/**
	 * Guarda o actualiza un {link EventoFoto} dentro de la base de datos.
	 * 
	 * @param entity
	 *            - {link EventoFoto} a guardar
	 */
	public void addOrUpdateEventoFoto(EventoFoto entity) {
		// Failures are only printed, so the caller cannot tell whether the row was saved.
		try {
			getHelper().getEventoFotoDao().createOrUpdate(entity);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Obtiene todos los {link EventoFoto} guardados.
	 */
	public List<EventoFoto> getAllEventoFoto() {
		// Stays null if the query throws, whereas getAllEventoFotoByIdEvento returns an empty list
		// instead.
		List<EventoFoto> lista = null;
		try {
			lista = getHelper().getEventoFotoDao().queryForAll();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return lista;
	}

	/**
	 * Obtiene todos los {link EventoFoto} segun idEvento.
	 * 
	 * @param id
	 *            - int idEvento
	 */
	public List<EventoFoto> getAllEventoFotoByIdEvento(int id) {
		// Never returns null: an empty list when no row matches or the query fails.
		List<EventoFoto> items = new ArrayList<EventoFoto>();
		try {
			List<EventoFoto> listaItems = getHelper().getEventoFotoDao()
					.queryBuilder().where().eq("idEvento", id).query();
			if (listaItems != null && listaItems.size() > 0) {
				items = listaItems;
			}

		} catch (SQLException e) {
			e.printStackTrace();
		}
		return items;
	}

	/**
	 * Obtiene un {link EventoFoto} por id.
	 * 
	 * @param id
	 *            - int id
	 */
	public EventoFoto getEventoFotoDaoById(int id) {
		EventoFoto items = null;
		try {
			// Null when the lookup throws.
			items = getHelper().getEventoFotoDao().queryForId(id);
		} catch (Exception e) {
			items = null;
			e.printStackTrace();
		}
		return items;
	}

	/**
	 * Borra un {link EventoFoto} por id.
	 * 
	 * @param id
	 *            - int id
	 */
	public void deleteEventoFotoPorID(int id) {
		// Lookup and delete failures are only printed and not reported to the caller.
		try {
			EventoFoto items = getHelper().getEventoFotoDao().queryForId(id);
			getHelper().getEventoFotoDao().delete(items);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}


}
