/*
 * Opens the app's SQLite database through ORMLite and manages its single EventoFoto table. The DAO
 * it hands out is created once and then reused. Android calls onCreate on first open and onUpgrade
 * when DATABASE_VERSION rises.
 */
package bridatro.persistencia;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;

import java.sql.SQLException;

import bridatro.dao.EventoFoto;

public class DataSQLiteHelper extends OrmLiteSqliteOpenHelper {

	private static final String DATABASE_NAME = "soydiablo.db";
	private static final int DATABASE_VERSION = 1;

	private Dao<EventoFoto, Integer> eventoFotoDao;

	public DataSQLiteHelper(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase database, ConnectionSource connectionSource) {
		try {
			TableUtils.createTable(connectionSource, EventoFoto.class);
		} catch (SQLException e) {
			// The override cannot throw the checked SQLException, so it is wrapped.
			throw new RuntimeException(e);
		}
	}

	@Override
	public void onUpgrade(SQLiteDatabase database, ConnectionSource connectionSource, int oldVersion, int newVersion) {
		try {
			// An upgrade drops the table, with true ignoring errors if it is absent, and recreates
			// it, so every stored EventoFoto row is lost.
			TableUtils.dropTable(connectionSource, EventoFoto.class, true);
			onCreate(database, connectionSource);
		} catch (SQLException e) {
			throw new RuntimeException(e);
		}
	}

	public Dao<EventoFoto, Integer> getEventoFotoDao() throws SQLException {
		// Lazily created on first request and then cached in the field.
		if (eventoFotoDao == null) {
			eventoFotoDao = getDao(EventoFoto.class);
		}
		return eventoFotoDao;
	}
}
