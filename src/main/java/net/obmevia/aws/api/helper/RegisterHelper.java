/*
 * Registers an email address and language with the service portal for the configured account,
 * which is identified by the user id and password from ApiConfig. The portal host is fixed here
 * rather than read from the config.
 */
package net.obmevia.aws.api.helper;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.ProtocolException;

import net.obmevia.aws.api.ApiConfig;
import net.obmevia.aws.api.ServicePortalApi;
import net.obmevia.aws.api.entity.ApiResponse;
import net.obmevia.aws.api.entity.RegisterRequest;

import org.xml.sax.SAXException;

public class RegisterHelper extends BaseHelper {
    private String email; 
    private String language; 

    public RegisterHelper(String email, String language){
    	this.email = email;
    	this.language = language;
    }
    
	@Override
	protected ApiResponse doApi(ApiConfig apicfg)
			throws MalformedURLException, ProtocolException, IOException,
			SAXException {
		RegisterRequest request = new RegisterRequest(
				apicfg.userid, apicfg.password, 
				email, language);
		ServicePortalApi spl = new ServicePortalApi("portal.example", "https://gateway.example/api/");
	
		return spl.register(request);
	}

}
