/*
 * Describes one file entry: fourteen plain fields with get/set pairs and a toXml that writes them
 * as a file element. No constructor sets anything, so strings start null, flags false and numbers
 * 0 until setters run.
 */
package net.obmevia.aws.api.entity;

import android.util.Xml;

import java.io.StringWriter;

import org.xmlpull.v1.XmlSerializer;

public class FileInfo {
	private String _id;
	/**
	 * Kept on the file itself; FileInfo does not extend ApiResponse, so this is unrelated to a
	 * response's status.
	 */
	private int _status;
	private String _display;
	private String _attribute;
	private boolean _isencrypted;
	/**
	 * A long, so sizes beyond the int range keep their full value in the XML text.
	 */
	private long _size;
	private boolean _isowner;
	private boolean _isbackup;
	private boolean _isorigdeleted;
	private boolean _isinfected;
	private boolean _ispublic;
	private int _headversion;
	/**
	 * Stored and written as text exactly as set; nothing here parses or formats it.
	 */
	private String _createdtime;
	private String _markid;
	
	public String getId() {
		return _id;
	}

	public void setId(String value) {
		this._id = value;
	}

	public int getStatus() {
		return _status;
	}

	public void setStatus(int value) {
		this._status = value;
	}

	public String getDisplay() {
		return _display;
	}

	public void setDisplay(String value) {
		this._display = value;
	}

	public String getAttribute() {
		return _attribute;
	}

	public void setAttribute(String value) {
		this._attribute = value;
	}

	public boolean getIsencrypted() {
		return _isencrypted;
	}

	public void setIsencrypted(boolean value) {
		this._isencrypted = value;
	}

	public long getSize() {
		return _size;
	}

	public void setSize(long value) {
		this._size = value;
	}

	public boolean getIsowner() {
		return _isowner;
	}

	public void setIsowner(boolean value) {
		this._isowner = value;
	}

	public boolean getIsbackup() {
		return _isbackup;
	}

	public void setIsbackup(boolean value) {
		this._isbackup = value;
	}

	public boolean getIsorigdeleted() {
		return _isorigdeleted;
	}

	public void setIsorigdeleted(boolean value) {
		this._isorigdeleted = value;
	}

	public boolean getIsinfected() {
		return _isinfected;
	}

	public void setIsinfected(boolean value) {
		this._isinfected = value;
	}

	public boolean getIspublic() {
		return _ispublic;
	}

	public void setIspublic(boolean value) {
		this._ispublic = value;
	}

	public int getHeadversion() {
		return _headversion;
	}

	public void setHeadversion(int value) {
		this._headversion = value;
	}

	public String getCreatedtime() {
		return _createdtime;
	}

	public void setCreatedtime(String value) {
		this._createdtime = value;
	}

	public String getMarkid() {
		return _markid;
	}

	public void setMarkid(String value) {
		this._markid = value;
	}
	
	/**
	 * Builds a UTF-8 standalone document with root file and one child per field in declaration
	 * order, from id to markid.
	 */
	public String toXml() {
		XmlSerializer xml = Xml.newSerializer();
		StringWriter writer = new StringWriter();
		try {
			xml.setOutput(writer);
			xml.startDocument("UTF-8", true);
			xml.startTag("", "file");
			{
				xml.startTag("", "id");
				// Null strings become empty text here and in display, attribute, createdtime and
				// markid, so text() gets a string for each of them.
				xml.text(_id == null ? "" : _id);
				xml.endTag("", "id");
				
				xml.startTag("" ,"status");
				xml.text(String.valueOf(_status));
				xml.endTag("", "status");
				
				xml.startTag("" ,"display");
				xml.text(_display == null ? "" : _display);
				xml.endTag("", "display");
				
				xml.startTag("" ,"attribute");
				xml.text(_attribute == null ? "" : _attribute);
				xml.endTag("", "attribute");
				
				xml.startTag("" ,"isencrypted");
				// Each flag is written as 1 or 0 rather than true or false; for example
				// isencrypted set true gives 1, and an untouched instance gives 0 for every flag.
				xml.text(_isencrypted ? "1" : "0");
				xml.endTag("", "isencrypted");
				
				xml.startTag("" ,"size");
				// Decimal text of the long, for example 5368709120 for a 5 GiB file, a value that
				// would not fit in an int.
				xml.text(String.valueOf(_size));
				xml.endTag("", "size");
				
				xml.startTag("" ,"isowner");
				xml.text(_isowner ? "1" : "0");
				xml.endTag("", "isowner");
				
				xml.startTag("" ,"isbackup");
				xml.text(_isbackup ? "1" : "0");
				xml.endTag("", "isbackup");
				
				xml.startTag("" ,"isorigdeleted");
				xml.text(_isorigdeleted ? "1" : "0");
				xml.endTag("", "isorigdeleted");
				
				xml.startTag("" ,"isinfected");
				xml.text(_isinfected ? "1" : "0");
				xml.endTag("", "isinfected");
				
				xml.startTag("" ,"ispublic");
				xml.text(_ispublic ? "1" : "0");
				xml.endTag("", "ispublic");
				
				xml.startTag("" ,"headversion");
				xml.text(String.valueOf(_headversion));
				xml.endTag("", "headversion");
				
				xml.startTag("" ,"createdtime");
				xml.text(_createdtime == null ? "" : _createdtime);
				xml.endTag("", "createdtime");
				
				xml.startTag("" ,"markid");
				xml.text(_markid == null ? "" : _markid);
				xml.endTag("", "markid");	
			}
			xml.endTag("", "file");
			xml.endDocument();
		} catch (Exception e) {
			// Serializer failures are rethrown unchecked, so toXml declares no exceptions.
			throw new RuntimeException(e);
		}

		return writer.toString();	
	}
}
