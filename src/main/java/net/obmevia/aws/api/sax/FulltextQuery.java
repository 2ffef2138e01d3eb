/*
 * SAX handler that turns a full-text query reply into one FulltextQueryResponse. startElement
 * opens a fresh EntryInfo at each entry element. endElement reads the text gathered in the
 * inherited builder and stores it either on the response (status, logmessage, total) or on the
 * current entry, which is appended to the entries list when the entry closes. getResponse returns
 * the same object the parse filled.
 */
package net.obmevia.aws.api.sax;

import net.obmevia.aws.api.entity.ApiResponse;
import net.obmevia.aws.api.entity.EntryInfo;
import net.obmevia.aws.api.entity.FulltextQueryResponse;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class FulltextQuery extends BaseSaxHandler {
	private FulltextQueryResponse response;
	/**
	 * The entry being filled; a new object is assigned at each entry start, so appended entries
	 * never share one instance.
	 */
	private EntryInfo ee;
	
	public FulltextQuery() {
		this.response = new FulltextQueryResponse();
	}
	
	@Override
	public void endElement(String uri, String localName, String qName) throws SAXException {
		super.endElement(uri, localName, qName);
		if (localName.equals("status")) {
			// status and total go through Integer.parseInt, so empty or non-numeric text throws
			// NumberFormatException out of the parse.
			this.response.setStatus(Integer.parseInt(this.builder.toString().trim()));
		} else if (localName.equalsIgnoreCase("logmessage")) {
			this.response.setLogmessage(this.builder.toString().trim());
		} else if (localName.equals("total")) {
			this.response.setTotal(Integer.parseInt(this.builder.toString().trim()));
		} else if (localName.equals("entry")) {
			this.response.getEntries().add(ee);
		} else if (localName.equals("id")) {
			// Entry fields assume an entry element has already opened, since ee is only created in
			// startElement.
			this.ee.setId(this.builder.toString().trim());
		} else if (localName.equals("parent")) {
			this.ee.setParent(this.builder.toString().trim());
		} else if (localName.equals("rawentryname")) {
			this.ee.setRawentryname(this.builder.toString().trim());
		} else if (localName.equals("time")) {
			this.ee.setTime(this.builder.toString().trim());
		} else if (localName.equals("ispublic")) {
			// Only the exact text 1 counts as true; 0, empty or any other text gives false.
			this.ee.setIspublic("1".equals(this.builder.toString().trim()));
		} else if (localName.equals("isorigdeleted")) {
			this.ee.setIsorigdeleted("1".equals(this.builder.toString().trim()));
		} else if (localName.equals("score")) {
			this.ee.setScore(this.builder.toString().trim());
		} else if (localName.equals("marks")) {
			this.ee.setMarks(this.builder.toString().trim());
			
		} else if (localName.equals("ancestorid")) {
			this.ee.setAncestorid(this.builder.toString().trim());
		} else if (localName.equals("ancestorname")) {
			this.ee.setAncestorname(this.builder.toString().trim());
			
		} else if (localName.equals("kind")) {
			String kind = this.builder.toString().trim();
			// 0 maps to ALL and 1 to FOLDER; any other text, including an empty kind, falls
			// through to FILE.
			if ("0".equals(kind)) {
				this.ee.setKind(EntryInfo.KIND.ALL);
			} else if ("1".equals(kind)) {
				this.ee.setKind(EntryInfo.KIND.FOLDER);
			} else {
				this.ee.setKind(EntryInfo.KIND.FILE);
			}
		}
		
		// Cleared after every closing tag, container or leaf, so each element's value starts from
		// empty text instead of running on from the one before.
		this.builder.setLength(0);
	}

	@Override
	public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {
		super.startElement(uri, localName, qName, attributes);
		if (localName.equalsIgnoreCase("entry")) {
			this.ee = new EntryInfo();
		}
	}
	
	@Override
	public ApiResponse getResponse() {
		return this.response;
	}

}
