/*
 * Record for a topic: title, text, deleted marker, id, date, photo and team, held in public fields
 * with matching getters and setters.
 */
package bridatro.clases;

public class Topico {
	

	public String _titulo;
	public String _texto;
	public int _deleted;
	public int _id;
	public String _fecha;
	public String _foto;
	public int _team;

	/**
	 * _id is not taken here and stays 0 until set_id is called.
	 */
	public Topico(String titulo, String texto, int deleted, String fecha,
			String foto, int team) {
		super();
		_titulo = titulo;
		_texto = texto;
		_deleted = deleted;
		_fecha = fecha;
		_foto = foto;
		_team = team;
	}
	
	
	
	
	
	
	/**
	 * Empty form leaves every field null or 0 for the setters to fill.
	 */
	public Topico() {}






		public String get_titulo() {
			return _titulo;
		}

		public void set_titulo(String _titulo) {
			this._titulo = _titulo;
		}

		public String get_texto() {
			return _texto;
		}

		public void set_texto(String _texto) {
			this._texto = _texto;
		}

		public int get_deleted() {
			return _deleted;
		}

		public void set_deleted(int _deleted) {
			this._deleted = _deleted;
		}

		public String get_fecha() {
			return _fecha;
		}

		public void set_fecha(String _fecha) {
			this._fecha = _fecha;
		}

		public String get_foto() {
			return _foto;
		}

		public void set_foto(String _foto) {
			this._foto = _foto;
		}

		public int get_team() {
			return _team;
		}

		public void set_team(int _team) {
			this._team = _team;
		}

		/**
		 * _id has only a setter here; read it through the public field.
		 */
		public void set_id(int _id) {
			this._id = _id;
		}
		

}
