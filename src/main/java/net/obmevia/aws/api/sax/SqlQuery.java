/*
 * SAX handler for a query reply, producing the same FulltextQueryResponse shape as the full-text
 * handler. A new EntryInfo is started at each entry open tag. Leaf elements are copied from the
 * inherited builder onto it or onto the response, and the entry is appended to the list when it
 * closes.
 */
package net.obmevia.aws.api.sax;

import net.obmevia.aws.api.entity.ApiResponse;
import net.obmevia.aws.api.entity.EntryInfo;
import net.obmevia.aws.api.entity.FulltextQueryResponse;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class SqlQuery extends BaseSaxHandler {
	private FulltextQueryResponse response;
	private EntryInfo ee;
	
	public SqlQuery() {
		this.response = new FulltextQueryResponse();
	}
	
	@Override
	public void endElement(String uri, String localName, String qName) throws SAXException {
		super.endElement(uri, localName, qName);

		if (localName.equals("status")) {
			// Integer.parseInt throws NumberFormatException on empty or non-numeric status or
			// total text, ending the parse.
			this.response.setStatus(Integer.parseInt(this.builder.toString().trim()));
		} else if (localName.equals("total")) {
			this.response.setTotal(Integer.parseInt(this.builder.toString().trim()));
		} else if (localName.equals("entry")) {
			this.response.getEntries().add(ee);
		} else if (localName.equals("id")) {
			// Entry fields need an entry element opened first, because ee is only assigned in
			// startElement.
			this.ee.setId(this.builder.toString().trim());
		} else if (localName.equals("parent")) {
			this.ee.setParent(this.builder.toString().trim());
		} else if (localName.equals("rawentryname")) {
			this.ee.setRawentryname(this.builder.toString().trim());
		} else if (localName.equals("time")) {
			this.ee.setTime(this.builder.toString().trim());
		} else if (localName.equals("ispublic")) {
			// Only the exact text 1 gives true; any other value gives false.
			this.ee.setIspublic("1".equals(this.builder.toString().trim()));
		} else if (localName.equals("isorigdeleted")) {
			this.ee.setIsorigdeleted("1".equals(this.builder.toString().trim()));
		} else if (localName.equals("score")) {
			this.ee.setScore(this.builder.toString().trim());
		} else if (localName.equals("marks")) {
			this.ee.setMarks(this.builder.toString().trim());
		} else if (localName.equals("kind")) {
			String kind = this.builder.toString().trim();
			// Same mapping as the full-text handler: 0 is ALL, 1 is FOLDER, anything else, empty
			// included, is FILE.
			if (kind.equals("0")) {
				this.ee.setKind(EntryInfo.KIND.ALL);
			} else if (kind.equals("1")) {
				this.ee.setKind(EntryInfo.KIND.FOLDER);
			} else {
				this.ee.setKind(EntryInfo.KIND.FILE);
			}
		}
		// Emptied after each closing tag so the next element's text is read on its own.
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
