/*
 * Holds string keys for error conditions, grouped as login failures (fail, freeze, reject) and
 * null or bad-status results of full-text and SQL folder or file queries.
 */
package net.obmevia.aws.handler;

public class ErrorStr {
	public final static String ERR_LOGIN_FAIL="err.login.fail";
	public final static String ERR_LOGIN_FREEZE="err.login.freeze";
	public final static String ERR_LOGIN_REJECT="err.login.reject";
	
	public final static String ERR_FULLTEXT_NULL="err.full.text.null";
	public final static String ERR_FULLTEXT_NGSTAT="err.full.text.ngstatus";
	public final static String ERR_SQL_FOLDERNULL="err.sql.folder.null";
	public final static String ERR_SQL_FILENULL="err.sql.file.null";
	public final static String ERR_SQL_FOLDERNGSTAT="err.sql.folder.ngstatus";
	public final static String ERR_SQL_FILENGSTAT="err.sql.file.ngstatus";
}
