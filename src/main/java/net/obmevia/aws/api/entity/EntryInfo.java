/*
 * Holds one search hit's fields as the reply parsers set them; most fields have only setters here.
 */
package net.obmevia.aws.api.entity;

/**
 * One search hit, a folder or a file, as FulltextQuery and SqlQuery read it.
 */
public class EntryInfo {
	/**
	 * kind stays null until setKind is called, so a reader of getKind must allow for null.
	 */
	public enum KIND {ALL, FOLDER, FILE};

	private String id;
	private String parent;
	private String rawentryname;
	private String time;
	/**
	 * Both flags default to false when the reply leaves them out.
	 */
	private boolean ispublic;
	private boolean isorigdeleted;
	/**
	 * score and marks are kept as the reply's text and are not parsed here.
	 */
	private String score;
	private String marks;
	private String ancestorid;
	private String ancestorname;
	private KIND kind;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setParent(String parent) {
		this.parent = parent;
	}

	public String getRawentryname() {
		return rawentryname;
	}

	public void setRawentryname(String rawentryname) {
		this.rawentryname = rawentryname;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public void setIspublic(boolean ispublic) {
		this.ispublic = ispublic;
	}

	public void setIsorigdeleted(boolean isorigdeleted) {
		this.isorigdeleted = isorigdeleted;
	}

	public void setScore(String score) {
		this.score = score;
	}

	public void setMarks(String marks) {
		this.marks = marks;
	}

	public void setAncestorid(String ancestorid) {
		this.ancestorid = ancestorid;
	}

	public void setAncestorname(String ancestorname) {
		this.ancestorname = ancestorname;
	}

	public KIND getKind() {
		return kind;
	}

	public void setKind(KIND kind) {
		this.kind = kind;
	}
}
