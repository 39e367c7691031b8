/*
 * Holds one photo record in nine fields set by the constructor. Afterwards only the like count can
 * change, through setLike, and deleted has no getter.
 */
package bridatro.clases;

public class FotoVO {

	int id;
	String link;
	int like;
	int deleted;
	String title;
	int user_id;
	String name;
	int cc;
	String fecha;

	/**
	 * Arguments are stored as given, with no checks, so a null link, title, name or fecha stays
	 * null.
	 */
	public FotoVO(int id, String link, int like, int deleted, String title, int user_id, String name, int cc,
			String fecha) {
		this.id = id;
		this.link = link;
		this.like = like;
		this.deleted = deleted;
		this.title = title;
		this.user_id = user_id;
		this.name = name;
		this.cc = cc;
		this.fecha = fecha;
	}

	public int getId() {
		return id;
	}

	public String getLink() {
		return link;
	}

	public int getLike() {
		return like;
	}

	public void setLike(int like) {
		this.like = like;
	}

	public String getTitle() {
		return title;
	}

	public int getUser_id() {
		return user_id;
	}

	public String getName() {
		return name;
	}

	public int getCc() {
		return cc;
	}

	public String getFecha() {
		return fecha;
	}
}
