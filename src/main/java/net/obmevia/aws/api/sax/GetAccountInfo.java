/*
 * Reads an account-info reply: named top-level fields go straight to the response, and any other
 * element goes to PackageReader, which fills the PackageInfo created at <package>. Each <package>
 * start replaces that PackageInfo.
 */
package net.obmevia.aws.api.sax;

import net.obmevia.aws.api.entity.ApiResponse;
import net.obmevia.aws.api.entity.GetAccountInfoResponse;
import net.obmevia.aws.api.entity.PackageInfo;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class GetAccountInfo extends BaseSaxHandler {
	private GetAccountInfoResponse response = new GetAccountInfoResponse();

	@Override
	public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {
		super.startElement(uri, localName, qName, attributes);
		if (localName.equals("package")) {
			// Created at the start tag, so PackageReader has a target for display, capacity and
			// expire.
			response.setPackageinfo(new PackageInfo());
		}
	}

	@Override
	public void endElement(String uri, String localName, String qName) throws SAXException {
		String text = text();
		if (localName.equals("status")) {
			response.setStatus(Integer.parseInt(text));
		} else if (localName.equals("account")) {
			response.setAccount(text);
		} else if (localName.equals("email")) {
			response.setEmail(text);
		} else if (localName.equals("regyear")) {
			response.setRegyear(text);
		} else if (localName.equals("language")) {
			response.setLanguage(text);
		} else if (localName.equals("activateddate")) {
			response.setActivateddate(text);
		} else if (localName.equals("usedcapacity")) {
			// Capacities are parsed as long; non-numeric text throws NumberFormatException.
			response.setUsedcapacity(Long.parseLong(text));
		} else if (localName.equals("freecapacity")) {
			response.setFreecapacity(Long.parseLong(text));
		} else {
			// Before any <package> the package info is null, and PackageReader then ignores the
			// element.
			PackageReader.read(response.getPackageinfo(), localName, text);
		}
	}

	@Override
	public ApiResponse getResponse() {
		return response;
	}
}
