/*
 * Base for the reply handlers: text is gathered between element boundaries, and each subclass
 * fills one response object that getResponse hands back.
 */
package net.obmevia.aws.api.sax;

import net.obmevia.aws.api.entity.ApiResponse;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Collects the text of the current element in builder; subclasses read it in endElement.
 */
public abstract class BaseSaxHandler extends DefaultHandler {
	protected StringBuilder builder = new StringBuilder();

	public abstract ApiResponse getResponse();

	@Override
	public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {
		// Clearing at every start drops a parent element's text once a child begins, so only leaf
		// elements give useful text.
		builder.setLength(0);
	}

	@Override
	public void characters(char[] ch, int start, int length) throws SAXException {
		// SAX may split one text into several calls, so the pieces are appended.
		builder.append(ch, start, length);
	}

	protected String text() {
		// Trimmed, so " 12 " reads as "12".
		return builder.toString().trim();
	}
}
