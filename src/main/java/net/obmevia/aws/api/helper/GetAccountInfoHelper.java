/*
 * Fetches account information from the service gateway, authenticating with the configured user id
 * and password rather than a token. The helper has no parameters of its own; the gateway host and
 * credentials all come from the ApiConfig passed to doApi.
 */
package net.obmevia.aws.api.helper;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.ProtocolException;

import net.obmevia.aws.api.ApiConfig;
import net.obmevia.aws.api.ServiceGatewayApi;
import net.obmevia.aws.api.entity.ApiResponse;
import net.obmevia.aws.api.entity.GetAccountInfoRequest;

import org.xml.sax.SAXException;

public class GetAccountInfoHelper extends BaseHelper {
	
	public GetAccountInfoHelper(){}

	@Override
	protected ApiResponse doApi(ApiConfig apicfg)
			throws MalformedURLException, ProtocolException, IOException,
			SAXException {
		GetAccountInfoRequest request = new GetAccountInfoRequest(apicfg.userid, apicfg.password);
		ServiceGatewayApi sgw = new ServiceGatewayApi(
					apicfg.ServiceGateway, "https://gateway.example/api/");
		return sgw.getAccountInfo(request);
	}
}
