/*
 * Changes the login details of an account. doApi builds an UpdateLoginRequest from the ApiConfig's
 * current user id and password plus the uid, pwd, email and language given at construction, then
 * sends it through a ServicePortalApi.
 */
package net.obmevia.aws.api.helper;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.ProtocolException;

import net.obmevia.aws.api.ApiConfig;
import net.obmevia.aws.api.ServicePortalApi;
import net.obmevia.aws.api.entity.ApiResponse;
import net.obmevia.aws.api.entity.UpdateLoginRequest;

import org.xml.sax.SAXException;

public class UpdateLoginHelper extends BaseHelper {
	private String uid, pwd, email, language;
	
	public UpdateLoginHelper(String uid, String pwd, String email, String language) {
		this.uid = uid;
		this.pwd = pwd;
		this.email = email;
		this.language = language;
	}
	
	@Override
	protected ApiResponse doApi(ApiConfig apicfg) throws MalformedURLException, ProtocolException, IOException, SAXException {
		UpdateLoginRequest request = new UpdateLoginRequest(apicfg.userid, apicfg.password, this.uid, this.pwd, this.email, this.language);
		// The portal host is fixed here rather than taken from apicfg, and no token is used, so
		// this call does not depend on a prior token request.
		ServicePortalApi spl = new ServicePortalApi("sp.obmevia.net", "https://approxy.asuswebstorage.com/api/");
		
		return spl.updateLogin(request);
	}
}
