/*
 * Plain data holder for one chat message. The constructor sets the name, the text and whether the
 * message belongs to the user; every other field comes through its setter. Unset strings stay
 * null, the ints stay 0 and StatusMessage stays false. The fields are package-private, so classes
 * in this package can read or write them without going through the accessors.
 */
package bridatro.clases2;

public class MessageServer
{
	int _iduser;
	String _message;
	String _team;
	String _like;// CANTIDAD DE ME GUSTA
	String _dislike;// CANTIDAD DE NO ME GUSTA
	String _delete;// PARA BORRAR MENSAJE

	/**
	 * _iduser, _date and color are not set here, so they stay 0, null and 0 until their setters
	 * are called.
	 */
	public MessageServer(String name, String message, boolean isMine)
	{
		
		this._name = name;
		this._message = message;
		this.isMine = isMine;
		
	}

	String _date;// FECHA DEL MENSAJE
	String _name;// NOMBRE DEL USUARIO QUE ENVIA EL MENSAJE
	boolean isMine;
	/**
	 * MessageAdapter checks this before isMine, so a status message gets the status style whatever
	 * isMine holds.
	 */
	boolean StatusMessage;
	/**
	 * An ARGB colour that MessageAdapter applies to the sender name, only for messages that are
	 * not the user's own.
	 */
	int color;

	public int get_idUser()
	{
		return _iduser;
	}

	public void set_idUser(int _id)
	{
		this._iduser = _id;
	}

	public String get_message()
	{
		return _message;
	}

	public void set_message(String _message)
	{
		this._message = _message;
	}

	public String get_team()
	{
		return _team;
	}

	public void set_team(String _team)
	{
		this._team = _team;
	}

	public String get_like()
	{
		return _like;
	}

	public void set_like(String _like)
	{
		this._like = _like;
	}

	public String get_dislike()
	{
		return _dislike;
	}

	public void set_dislike(String _dislike)
	{
		this._dislike = _dislike;
	}

	public String get_delete()
	{
		return _delete;
	}

	public void set_delete(String _delete)
	{
		this._delete = _delete;
	}

	public String get_date()
	{
		return _date;
	}

	public void set_date(String _date)
	{
		this._date = _date;
	}

	public String get_name()
	{
		return _name;
	}

	public void set_name(String _name)
	{
		this._name = _name;
	}

	public boolean isMine()
	{
		return isMine;
	}

	public void setMine(boolean isMine)
	{
		this.isMine = isMine;
	}

	public boolean isStatusMessage()
	{
		return StatusMessage;
	}

	public void setStatusMessage(boolean statusMessage)
	{
		StatusMessage = statusMessage;
	}

	public int getColor()
	{
		return color;
	}

	public void setColor(int color)
	{
		this.color = color;
	}

}
