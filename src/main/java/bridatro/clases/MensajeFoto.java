/*
 * Data for one message on a photo: id, author name, text, like count, date, team and user id, all
 * set through constructors or setters.
 */
package bridatro.clases;

public class MensajeFoto {
	
	private int _id;
	private String _name;
	private String _texto;
	private int _cuentalike;
	private String _fecha;
	
	private int team;
	private int _idUserdata;
	
	
	
	public int get_idUserdata() {
		return _idUserdata;
	}

	public void set_idUserdata(int _idUserdata) {
		this._idUserdata = _idUserdata;
	}

	

	public int getTeam() {
		return team;
	}

	public void setTeam(int team) {
		this.team = team;
	}

	/**
	 * Short form: id, team and user id stay 0 and the date null.
	 */
	public MensajeFoto(String name, String texto) {
		super();
		_name = name;
		_texto = texto;
		_cuentalike=0;//defaul no likeado
	}






	/**
	 * Full form from stored data; team and user id still default to 0 until set.
	 */
	public MensajeFoto(int id, String name, String texto, int cuentalike,
			String fecha) {
		super();
		_id = id;
		_name = name;
		_texto = texto;
		_cuentalike = cuentalike;
		_fecha = fecha;
	}
	
	
	
	public int get_id() {
		return _id;
	}
	public void set_id(int _id) {
		this._id = _id;
	}
	public String get_name() {
		return _name;
	}
	public void set_name(String _name) {
		this._name = _name;
	}
	public String get_texto() {
		return _texto;
	}
	public void set_texto(String _texto) {
		this._texto = _texto;
	}
	public int get_cuentalike() {
		return _cuentalike;
	}
	public void set_cuentalike(int _cuentalike) {
		this._cuentalike = _cuentalike;
	}
	public String get_fecha() {
		return _fecha;
	}
	public void set_fecha(String _fecha) {
		this._fecha = _fecha;
	}
	
	
}
