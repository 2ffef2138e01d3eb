/*
 * Collects a submit-job reply from SAX end-element events into one SubmitJobResponse: the status
 * text is parsed as an integer and the jobid text is kept as it is. getResponse returns that same
 * object on every call.
 */
package net.obmevia.aws.api.sax;

import net.obmevia.aws.api.entity.ApiResponse;
import net.obmevia.aws.api.entity.SubmitJobResponse;

import org.xml.sax.SAXException;

public class SubmitJob extends BaseSaxHandler {
	private SubmitJobResponse response = new SubmitJobResponse();

	@Override
	public void endElement(String uri, String localName, String qName) throws SAXException {
		if (localName.equals("status")) {
			response.setStatus(Integer.parseInt(text()));
		} else if (localName.equals("jobid")) {
			response.setJobid(text());
		}
	}

	@Override
	public ApiResponse getResponse() {
		return response;
	}
}
