/*
 * Holds six values under short names and writes them as a small XML document with root ai, one
 * child element per field.
 */
package net.obmevia.aws.api.entity;

import android.util.Xml;

import java.io.StringWriter;

import org.xmlpull.v1.XmlSerializer;

public class AlbumInfo {
	private int ss;
	private int bt;
	private long st;
	private String pw;
	private int in;
	private int sty;
	
	/**
	 * Every number starts at 0 except in, which starts at 3; pw starts null.
	 */
	public AlbumInfo()
	{
		ss = 0;
		bt = 0;
		st = 0;
		pw = null;
		in = 3;
		sty = 0;
	}
	
	/**
	 * Returns 0 on every call; none of the fields feed into it.
	 */
	public int getStatus()
    {
        return 0;
    }
	
	public int getSs() {
		return ss;
	}
	public void setSs(int ss) {
		this.ss = ss;
	}
	public int getBt() {
		return bt;
	}
	public void setBt(int bt) {
		this.bt = bt;
	}
	public long getSt() {
		return st;
	}
	public void setSt(long st) {
		this.st = st;
	}
	public String getPw() {
		return pw;
	}
	public void setPw(String pw) {
		this.pw = pw;
	}
	public int getIn() {
		return in;
	}
	public void setIn(int in) {
		this.in = in;
	}
	public int getSty() {
		return sty;
	}
	public void setSty(int sty) {
		this.sty = sty;
	}

	/**
	 * Writes a UTF-8 standalone document with children in the fixed order ss, bt, st, pw, in, sty,
	 * numbers as decimal text and a null pw as empty text; with the constructor's values the
	 * children read 0, 0, 0, empty, 3, 0. Any serializer exception comes back wrapped in a
	 * RuntimeException, so callers see no checked exception.
	 */
	public String toXml() {
		XmlSerializer xml = Xml.newSerializer();
		StringWriter writer = new StringWriter();
		try {
			xml.setOutput(writer);
			xml.startDocument("UTF-8", true);
			xml.startTag("", "ai");
			{
				xml.startTag("", "ss");
				xml.text(String.valueOf(ss));
				xml.endTag("", "ss");
				
				xml.startTag("", "bt");
				xml.text(String.valueOf(bt));
				xml.endTag("", "bt");
				
				xml.startTag("", "st");
				xml.text(String.valueOf(st));
				xml.endTag("", "st");
				
				xml.startTag("", "pw");
				xml.text(pw == null ? "" : pw);
				xml.endTag("", "pw");
				
				xml.startTag("", "in");
				xml.text(String.valueOf(in));
				xml.endTag("", "in");
				
				xml.startTag("", "sty");
				xml.text(String.valueOf(sty));
				xml.endTag("", "sty");				
			}
			xml.endTag("", "ai");
			xml.endDocument();
		} catch (Exception e) {
			throw new RuntimeException(e);
		}

		return writer.toString();	
	}
}
