/*
 * Reads status and servicegateway from the gateway reply into one RequestServiceGatewayResponse;
 * other elements are ignored.
 */
package net.obmevia.aws.api.sax;

import net.obmevia.aws.api.entity.ApiResponse;
import net.obmevia.aws.api.entity.RequestServiceGatewayResponse;

import org.xml.sax.SAXException;

public class RequestServiceGateway extends BaseSaxHandler {
	private RequestServiceGatewayResponse response = new RequestServiceGatewayResponse();

	@Override
	public void endElement(String uri, String localName, String qName) throws SAXException {
		if (localName.equals("status")) {
			// The trimmed text must be an integer, or a NumberFormatException escapes the parser.
			response.setStatus(Integer.parseInt(text()));
		} else if (localName.equals("servicegateway")) {
			response.setServicegateway(text());
		}
	}

	@Override
	public ApiResponse getResponse() {
		return response;
	}
}
