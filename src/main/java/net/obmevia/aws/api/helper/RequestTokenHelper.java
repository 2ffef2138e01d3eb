/*
 * Asks the service gateway for a token using the configured user id and password. The only input
 * is the ApiConfig passed to doApi, whose ServiceGateway field supplies the host. The gateway's
 * response is returned as is.
 */
package net.obmevia.aws.api.helper;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.ProtocolException;

import net.obmevia.aws.api.ApiConfig;
import net.obmevia.aws.api.ServiceGatewayApi;
import net.obmevia.aws.api.entity.ApiResponse;
import net.obmevia.aws.api.entity.RequestTokenRequest;

import org.xml.sax.SAXException;

public class RequestTokenHelper extends BaseHelper {
	
	public RequestTokenHelper(){}

	@Override
	protected ApiResponse doApi(ApiConfig apicfg)
			throws MalformedURLException, ProtocolException, IOException,
			SAXException {
		RequestTokenRequest request = new RequestTokenRequest(apicfg.userid, apicfg.password);
		ServiceGatewayApi sgw = new ServiceGatewayApi(
					apicfg.ServiceGateway, "https://gateway.example/api/");
		return sgw.requestToken(request);
	}
}
