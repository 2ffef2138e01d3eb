/*
 * Reads a token reply: the token, the relay hosts and the time go to their named setters, and any
 * other element goes to PackageReader for the PackageInfo made at <package>. A new handler is
 * needed for each reply, since the response object is created once.
 */
package net.obmevia.aws.api.sax;

import net.obmevia.aws.api.entity.ApiResponse;
import net.obmevia.aws.api.entity.PackageInfo;
import net.obmevia.aws.api.entity.RequestTokenResponse;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class RequestToken extends BaseSaxHandler {
	private RequestTokenResponse response = new RequestTokenResponse();

	@Override
	public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {
		super.startElement(uri, localName, qName, attributes);
		// A fresh PackageInfo at each <package> start; a reply without one never sets it here.
		if (localName.equals("package")) {
			response.setPackageinfo(new PackageInfo());
		}
	}

	@Override
	public void endElement(String uri, String localName, String qName) throws SAXException {
		String text = text();
		if (localName.equals("status")) {
			// status must be integer text, or NumberFormatException escapes the parser.
			response.setStatus(Integer.parseInt(text));
		} else if (localName.equals("token")) {
			response.setToken(text);
		} else if (localName.equals("inforelay")) {
			response.setInforelay(text);
		} else if (localName.equals("webrelay")) {
			response.setWebrelay(text);
		} else if (localName.equals("searchserver")) {
			response.setSearchserver(text);
		} else if (localName.equals("mediarelay")) {
			response.setMediarelay(text);
		} else if (localName.equals("jobrelay")) {
			response.setJobRelay(text);
		} else if (localName.equals("rssrelay")) {
			response.setRssRelay(text);
		} else if (localName.equals("contentrelay")) {
			response.setContentRelay(text);
		} else if (localName.equals("time")) {
			response.setTime(text);
		} else {
			PackageReader.read(response.getPackageinfo(), localName, text);
		}
	}

	@Override
	public ApiResponse getResponse() {
		return response;
	}
}
