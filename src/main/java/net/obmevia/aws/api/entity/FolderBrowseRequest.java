/*
 * Holds a browse request's fields as strings and writes them as a browse document, with parent
 * sent as folderid.
 */
package net.obmevia.aws.api.entity;

/**
 * Lists a folder's children. Page and time window are sent only when set.
 */
public class FolderBrowseRequest {
	private String userid;
	private String token;
	private String parent;
	/**
	 * Null until set, so paging and time fields that were never set write no element.
	 */
	private String pageno;
	private String pagesize;
	private String starttime;
	private String endtime;

	public FolderBrowseRequest(String userid, String token, String parent) {
		this.userid = userid;
		this.token = token;
		this.parent = parent;
	}

	/**
	 * Stored as decimal text, so 2 becomes "2".
	 */
	public void setPageno(int pageno) {
		this.pageno = String.valueOf(pageno);
	}

	public void setPagesize(int pagesize) {
		this.pagesize = String.valueOf(pagesize);
	}

	/**
	 * The time is sent as the long's decimal text, with no conversion here.
	 */
	public void setStarttime(long starttime) {
		this.starttime = String.valueOf(starttime);
	}

	public void setEndtime(long endtime) {
		this.endtime = String.valueOf(endtime);
	}

	public String toXml() {
		return new RequestXml("browse").add("userid", userid).add("token", token).add("folderid", parent)
				.add("pageno", pageno).add("pagesize", pagesize)
				.add("starttime", starttime).add("endtime", endtime).toXml();
	}
}
