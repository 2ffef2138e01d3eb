/*
 * Reads status and id from a find reply into one FindPropfindResponse; other elements are ignored.
 */
package net.obmevia.aws.api.sax;

import net.obmevia.aws.api.entity.ApiResponse;
import net.obmevia.aws.api.entity.FindPropfindResponse;

import org.xml.sax.SAXException;

public class FindPropfind extends BaseSaxHandler {
	private FindPropfindResponse response = new FindPropfindResponse();

	@Override
	public void endElement(String uri, String localName, String qName) throws SAXException {
		if (localName.equals("status")) {
			// A missing or non-numeric status throws NumberFormatException, which is not a
			// SAXException.
			response.setStatus(Integer.parseInt(text()));
		} else if (localName.equals("id")) {
			response.setId(text());
		}
	}

	@Override
	public ApiResponse getResponse() {
		return response;
	}
}
