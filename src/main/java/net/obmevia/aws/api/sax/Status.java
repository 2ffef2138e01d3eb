/*
 * Fills one ApiResponse from SAX end-element events: the status element's text becomes an integer
 * status and the logmessage element's text becomes the log message, and getResponse returns that
 * same object.
 */
package net.obmevia.aws.api.sax;

import net.obmevia.aws.api.entity.ApiResponse;

import org.xml.sax.SAXException;

/**
 * For the portal replies that carry only a status and a log message.
 */
public class Status extends BaseSaxHandler {
	private ApiResponse response = new ApiResponse() {};

	@Override
	public void endElement(String uri, String localName, String qName) throws SAXException {
		if (localName.equals("status")) {
			// A status text that is not a decimal integer makes parseInt throw
			// NumberFormatException out of the handler.
			response.setStatus(Integer.parseInt(text()));
		} else if (localName.equals("logmessage")) {
			response.setLogmessage(text());
		}
	}

	@Override
	public ApiResponse getResponse() {
		return response;
	}
}
