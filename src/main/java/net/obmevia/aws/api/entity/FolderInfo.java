/*
 * Describes one folder entry with get/set pairs and a toXml that writes its scalar fields as a
 * folder element. Compared with FileInfo it adds issharing and an AlbumInfo link and has no
 * status, size, infected flag or head version.
 */
package net.obmevia.aws.api.entity;

import android.util.Xml;

import java.io.StringWriter;

import org.xmlpull.v1.XmlSerializer;

public class FolderInfo {
	private String _id;
	private String _display;
	private String _attribute;
	private boolean _issharing;
	private boolean _isencrypted;
	private boolean _isowner;
	private boolean _isbackup;
	private boolean _isorigdeleted;
	private boolean _ispublic;
	private String _createdtime;
	private String _markid;
	/**
	 * Not written by toXml below; AlbumInfo.toXml gives it its own document with root ai, so both
	 * must be called to get both documents.
	 */
	private AlbumInfo _albumInfo;
	
	public String getId() {
		return _id;
	}

	public void setId(String value) {
		this._id = value;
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

	public boolean getIssharing() {
		return _issharing;
	}

	public void setIssharing(boolean value) {
		this._issharing = value;
	}

	public boolean getIsencrypted() {
		return _isencrypted;
	}

	public void setIsencrypted(boolean value) {
		this._isencrypted = value;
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

	public boolean getIspublic() {
		return _ispublic;
	}

	public void setIspublic(boolean value) {
		this._ispublic = value;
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
	
	public AlbumInfo getAlbumInfo()
    {
        return _albumInfo;
    }
    /**
     * Stores the reference as given; later changes to that AlbumInfo show through getAlbumInfo.
     */
    public void setAlbumInfo(AlbumInfo ai)
    {
        _albumInfo = ai;
    }
	
	/**
	 * Writes a UTF-8 standalone document with root folder and eleven children from id to markid in
	 * declaration order; with no setters called, the text fields are empty and every flag is 0.
	 */
	public String toXml() {
		XmlSerializer xml = Xml.newSerializer();
		StringWriter writer = new StringWriter();
		try {
			xml.setOutput(writer);
			xml.startDocument("UTF-8", true);
			xml.startTag("", "folder");
			{
				xml.startTag("", "id");
				// Null strings are replaced by empty text for id, display, attribute, createdtime
				// and markid.
				xml.text(_id == null ? "" : _id);
				xml.endTag("", "id");
				
				xml.startTag("" ,"display");
				xml.text(_display == null ? "" : _display);
				xml.endTag("", "display");
				
				xml.startTag("" ,"attribute");
				xml.text(_attribute == null ? "" : _attribute);
				xml.endTag("", "attribute");
				
				xml.startTag("" ,"issharing");
				// Flags are written as 1 or 0; issharing true gives 1.
				xml.text(_issharing ? "1" : "0");
				xml.endTag("", "issharing");
				
				xml.startTag("" ,"isencrypted");
				xml.text(_isencrypted ? "1" : "0");
				xml.endTag("", "isencrypted");
				
				xml.startTag("" ,"isowner");
				xml.text(_isowner ? "1" : "0");
				xml.endTag("", "isowner");
				
				xml.startTag("" ,"isbackup");
				xml.text(_isbackup ? "1" : "0");
				xml.endTag("", "isbackup");
				
				xml.startTag("" ,"isorigdeleted");
				xml.text(_isorigdeleted ? "1" : "0");
				xml.endTag("", "isorigdeleted");
				
				xml.startTag("" ,"ispublic");
				xml.text(_ispublic ? "1" : "0");
				xml.endTag("", "ispublic");
				
				xml.startTag("" ,"createdtime");
				xml.text(_createdtime == null ? "" : _createdtime);
				xml.endTag("", "createdtime");
				
				xml.startTag("" ,"markid");
				xml.text(_markid == null ? "" : _markid);
				xml.endTag("", "markid");	
			}
			xml.endTag("", "folder");
			xml.endDocument();
		} catch (Exception e) {
			// Any serializer exception is wrapped in a RuntimeException, so callers need no
			// checked handling.
			throw new RuntimeException(e);
		}

		return writer.toString();	
	}
}
