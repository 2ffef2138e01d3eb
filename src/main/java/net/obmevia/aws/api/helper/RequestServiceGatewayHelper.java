/*
 * Sends the account's userid and password from apicfg to the portal and returns the reply carrying
 * the gateway, after BaseHelper's status checks.
 */
package net.obmevia.aws.api.helper;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.ProtocolException;

import net.obmevia.aws.api.ApiConfig;
import net.obmevia.aws.api.ServicePortalApi;
import net.obmevia.aws.api.entity.ApiResponse;
import net.obmevia.aws.api.entity.RequestTokenRequest;

import org.xml.sax.SAXException;

/**
 * Asks the portal which service gateway serves the account in apicfg.
 */
public class RequestServiceGatewayHelper extends BaseHelper {

	@Override
	protected ApiResponse doApi(ApiConfig apicfg) throws MalformedURLException, ProtocolException, IOException, SAXException {
		RequestTokenRequest request = new RequestTokenRequest(apicfg.userid, apicfg.password);
		// The portal host and proxy are fixed here; the cloud.proxy property replaces the proxy
		// when set.
		ServicePortalApi spl = new ServicePortalApi("portal.example", "https://gateway.example/api/");
		return spl.requestServiceGateway(request);
	}
}
