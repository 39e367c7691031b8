/*
 * ORMLite-mapped row of the EventoFoto table that ties an event id to an image path and a
 * description.
 */
package bridatro.dao;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "EventoFoto")
public class EventoFoto {

	/**
	 * Primary key supplied by the caller, not generated.
	 */
	@DatabaseField(id = true)
	int id;
	@DatabaseField
	int idEvento;
	@DatabaseField
	String path;
	@DatabaseField
	String desc;

	/**
	 * ORMLite needs this no-argument constructor to build the rows it reads back.
	 */
	public EventoFoto() {
	}

	public EventoFoto(int id, int idEvento, String path, String desc) {
		this.id = id;
		this.idEvento = idEvento;
		this.path = path;
		this.desc = desc;
	}

	public String getPath() {
		return path;
	}

	public String getDesc() {
		return desc;
	}
}
