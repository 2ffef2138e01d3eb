/*
 * Builds the XML query for a full-text search and turns it into a URL query string. The
 * constructor fills every field. toXml writes userid, a keyword wrapped in wildcards, an optional
 * markid, the paging values, a numeric kind code and an optional ext under a query root. It then
 * URL-encodes the whole document behind an "?xml=" prefix. Before the keyword is wrapped,
 * splitCJKKeyword sets each CJK, Hiragana or Katakana character apart with spaces and leaves other
 * characters as typed.
 */
package net.obmevia.aws.api.entity;

import android.util.Xml;

import java.io.StringWriter;
import java.lang.Character.UnicodeBlock;
import java.net.URLEncoder;

import org.xmlpull.v1.XmlSerializer;

public class FulltextQueryRequest {
	/**
	 * toXml writes these as 0, 1 or 2, in declaration order.
	 */
	public enum Kind {ALL, FOLDER, FILE};
	private String token = null;
	private String userid = null;
	private String keyword = null;
	private String markid = null;
	private int pagesize = 10;
	private int offset = 0;
	private Kind kind = Kind.ALL;
	private String ext = null;

	public FulltextQueryRequest(String userid, String token, String keyword,
			String markid, int pagesize, int offset, Kind kind, String ext) {
		super();
		this.userid = userid;
		this.token = token;
		this.keyword = keyword;
		this.markid = markid;
		this.pagesize = pagesize;
		this.offset = offset;
		this.kind = kind;
		this.ext = ext;
	}


	public String getUserid() {
		return userid;
	}

	public void setUserid(String userid) {
		this.userid = userid;
	}

	public String getKeyword() {
		return keyword;
	}

	public void setKeyword(String keyword) {
		this.keyword = keyword;
	}

	public String getMarkid() {
		return markid;
	}

	public void setMarkid(String markid) {
		this.markid = markid;
	}

	public int getPagesize() {
		return pagesize;
	}

	public void setPagesize(int pagesize) {
		this.pagesize = pagesize;
	}

	public int getOffset() {
		return offset;
	}

	public void setOffset(int offset) {
		this.offset = offset;
	}

	public Kind getKind() {
		return kind;
	}

	public void setKind(Kind kind) {
		this.kind = kind;
	}

	public String getExt() {
		return ext;
	}

	public void setExt(String ext) {
		this.ext = ext;
	}

	public String toXml() {
		XmlSerializer serializer = Xml.newSerializer();
		StringWriter writer = new StringWriter();

		try {
			serializer.setOutput(writer);
			serializer.startDocument("UTF-8", true);
			serializer.startTag("", "query");

			serializer.startTag("", "userid");
			serializer.text(userid);
			serializer.endTag("", "userid");

			serializer.startTag("", "keyword");
			// A null keyword becomes "**", the bare pair of wildcards, so the keyword element is
			// never missing; otherwise "ab漢字c", for example, is sent as "*ab 漢 字 c*".
			if (keyword != null)
				serializer.text("*"+splitCJKKeyword(keyword)+"*");
			else
				serializer.text("**");
			serializer.endTag("", "keyword");
			
			// markid here and ext below are left out entirely when null or empty, rather than
			// written as empty elements.
			if (markid != null && markid.length() > 0) {
				serializer.startTag("", "markid");
				serializer.text(markid);
				serializer.endTag("", "markid");
			}
			
			serializer.startTag("", "pagesize");
			serializer.text(String.valueOf(pagesize));
			serializer.endTag("", "pagesize");
			
			serializer.startTag("", "offset");
			serializer.text(String.valueOf(offset));
			serializer.endTag("", "offset");

			serializer.startTag("", "kind");
			// A null kind throws NullPointerException here, which the catch below rethrows wrapped
			// in RuntimeException.
			switch (kind) {
			case ALL: {
				serializer.text("0");
				break;
			}
			case FOLDER: {
				serializer.text("1");
				break;
			}
			case FILE: {
				serializer.text("2");
				break;
			}
			}
			serializer.endTag("", "kind");
			
			if(ext != null && ext.length() > 0) {
				serializer.startTag("", "ext");
				serializer.text(ext);
				serializer.endTag("", "ext");
			}
			serializer.endTag("", "query");
			serializer.endDocument();

			// The XML declaration and every tag end up inside the encoded value, so the result can
			// be appended directly after a request path.
			return "?xml=" + URLEncoder.encode(writer.toString());
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	/**
	 * Walks the keyword one char at a time: a matching char gets a space before it, unless the
	 * buffer already ends in one, and a space after it; every other char is copied. For "ab漢字c"
	 * the buffer grows "ab", then "ab 漢 ", then "ab 漢 字 ", then "ab 漢 字 c". trim then drops the
	 * spaces added at either end, so "漢" alone returns "漢". Characters outside the Basic
	 * Multilingual Plane arrive as surrogate chars, match none of the blocks and are copied
	 * unchanged.
	 */
	private String splitCJKKeyword(String keyword) {
		char[] keywordArr = keyword.toCharArray();
		StringBuffer keywordcharList = new StringBuffer();
		for(int i=0;i<keywordArr.length;i++) {
			UnicodeBlock block = UnicodeBlock.of(keywordArr[i]);
			if(UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS.equals(block) || UnicodeBlock.CJK_COMPATIBILITY_IDEOGRAPHS.equals(block) ||
					UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS_EXTENSION_A.equals(block) || UnicodeBlock.HIRAGANA.equals(block) ||
					UnicodeBlock.KATAKANA.equals(block)){
				// A space already typed before a CJK char also counts here, so no double space is
				// added.
				if(keywordcharList.length() > 0 && " ".equals(Character.toString(keywordcharList.charAt(keywordcharList.length()-1))) ) {
					keywordcharList.append(keywordArr[i]).append(" ");
				} else {
					keywordcharList.append(" ").append(keywordArr[i]).append(" ");
				}
			} else {
				keywordcharList.append(keywordArr[i]);
			}
		}
		return keywordcharList.toString().trim();
	}
	
	public void setToken(String _token) {
		token = _token;
	}

	public String getToken() {
		return token;
	}


}
