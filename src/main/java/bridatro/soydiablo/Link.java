/*
 * Holds a link with an id, a like count and a deleted flag; only the link is readable.
 */
package bridatro.soydiablo;

public class Link {

	int id;
	String link;
	int like;
	int deleted;

	public Link(int id, String link, int like, int deleted) {
		this.id = id;
		this.link = link;
		this.like = like;
		this.deleted = deleted;
	}

	public String getLink() {
		return link;
	}
}
