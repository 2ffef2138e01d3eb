/*
 * Posts member requests to the portal, each one through post, which logs the service path and
 * casts the handler's result to ApiResponse. Apart from requestServiceGateway, every reply is read
 * by the Status handler, so only the status comes back.
 */
package net.obmevia.aws.api;

import android.util.Log;

import java.io.IOException;

import net.obmevia.aws.api.entity.ApiResponse;
import net.obmevia.aws.api.entity.NewregisterRequest;
import net.obmevia.aws.api.entity.RegisterRequest;
import net.obmevia.aws.api.entity.RequestServiceGatewayResponse;
import net.obmevia.aws.api.entity.RequestTokenRequest;
import net.obmevia.aws.api.entity.SelfActivationRequest;
import net.obmevia.aws.api.entity.UpdateLoginRequest;
import net.obmevia.aws.api.sax.BaseSaxHandler;
import net.obmevia.aws.api.sax.RequestServiceGateway;
import net.obmevia.aws.api.sax.Status;

import org.xml.sax.SAXException;

/**
 * The member portal: the service gateway of an account, registration, device activation and
 * changes of the login. Every call posts its document.
 */
public class ServicePortalApi extends BaseApi {
	private static final String TAG = "ServicePortalApi";

	public ServicePortalApi(String Url, String proxy) {
		super(Url, proxy);
	}

	public RequestServiceGatewayResponse requestServiceGateway(RequestTokenRequest request) throws IOException, SAXException {
		// The cast holds because the RequestServiceGateway handler builds a
		// RequestServiceGatewayResponse.
		return (RequestServiceGatewayResponse) post("/member/requestservicegateway/", request.toXml(), new RequestServiceGateway());
	}

	public ApiResponse register(RegisterRequest request) throws IOException, SAXException {
		return post("/member/register/", request.toXml(), new Status());
	}

	/**
	 * isAES says that the body is encrypted; without isSSL the call goes over plain http.
	 */
	public ApiResponse newRegister(NewregisterRequest request, boolean isAES, boolean isSSL) throws IOException, SAXException {
		if (!isSSL) {
			// Rewrites only a leading "https:" of the proxy. The change stays in this object, so
			// later calls on the same instance also go over http.
			proxy = proxy.replaceFirst("^https:", "http:");
		}
		// isAES only adds the query here, giving "/member/newregister/?aes=1"; the encrypting
		// happens in the request's own toXml, under the flag the request was built with.
		return post("/member/newregister/" + (isAES ? "?aes=1" : ""), request.toXml(), new Status());
	}

	public ApiResponse selfActivation(SelfActivationRequest request) throws IOException, SAXException {
		return post("/member/selfactivation/", request.toXml(), new Status());
	}

	public ApiResponse updateLogin(UpdateLoginRequest request) throws IOException, SAXException {
		return post("/member/updatelogin/", request.toXml(), new Status());
	}

	/**
	 * Every handler passed here yields an ApiResponse subtype, which the cast relies on.
	 */
	private ApiResponse post(String service, String xml, BaseSaxHandler handler) throws IOException, SAXException {
		Log.d(TAG, service);
		return (ApiResponse) super.getResponse(service, xml, handler);
	}
}
