/*
 * Wraps two member calls, token request and account info, each turning its request into XML,
 * logging it and calling the inherited getResponse with a handler whose result is cast to the
 * response type.
 */
package net.obmevia.aws.api;

import android.util.Log;

import java.io.IOException;

import net.obmevia.aws.api.entity.GetAccountInfoRequest;
import net.obmevia.aws.api.entity.GetAccountInfoResponse;
import net.obmevia.aws.api.entity.RequestTokenRequest;
import net.obmevia.aws.api.entity.RequestTokenResponse;
import net.obmevia.aws.api.sax.GetAccountInfo;
import net.obmevia.aws.api.sax.RequestToken;

import org.xml.sax.SAXException;

public class ServiceGatewayApi extends BaseApi {
	private static final String TAG = "ServiceGatewayApi";
	
	public ServiceGatewayApi(String Url, String proxy) {
		super(Url, proxy);
	}
	
	public RequestTokenResponse requestToken(RequestTokenRequest request) throws IOException, SAXException {
		String xml = request.toXml();
		Log.d(TAG, xml);
		String service = "/member/requesttoken/";
		
		// Unlike the other calls, the path and the XML go to getResponse as two separate arguments
		// instead of one joined string.
		return (RequestTokenResponse) super.getResponse(service, xml, new RequestToken());
	}

	public GetAccountInfoResponse getAccountInfo(GetAccountInfoRequest request) throws IOException, SAXException {
		String xml = request.toXml();
		Log.d(TAG, xml);
		String service = "/member/getinfo/";
		
		return (GetAccountInfoResponse) super.getResponse(service + xml, new GetAccountInfo());
	}	
}
