/*
 * Registers a new account with the service portal, sending the user id, hashed password, language,
 * client provision data and option flags. The portal host is fixed rather than taken from
 * ApiConfig, which doApi does not read. isAES goes into both the request and the newRegister call,
 * while isSSL is passed only to the call.
 */
package net.obmevia.aws.api.helper;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.ProtocolException;

import net.obmevia.aws.api.ApiConfig;
import net.obmevia.aws.api.ServicePortalApi;
import net.obmevia.aws.api.entity.ApiCookies;
import net.obmevia.aws.api.entity.ApiResponse;
import net.obmevia.aws.api.entity.NewregisterRequest;
import net.obmevia.aws.api.entity.Provision;

import org.xml.sax.SAXException;

public class NewregisterHelper extends BaseHelper {
    /**
     * These defaults are always overwritten, because the only constructor assigns every flag.
     */
    private boolean ignorehardwaredata = true;
    private boolean istrustedemail = false;
    private boolean isAES = false;
    private boolean isSSL = true;
    private String uid; 
    private String hashpwd; 
    private String language; 
	
    public NewregisterHelper(String uid, String hashpwd, String language,
            boolean ignorehardwaredata, boolean istrustedemail, boolean isAES, boolean isSSL){
    	this.uid = uid;
    	this.hashpwd = hashpwd;
    	this.language = language;
    	this.ignorehardwaredata = ignorehardwaredata;
    	this.istrustedemail = istrustedemail;
    	this.isAES = isAES;
    	this.isSSL = isSSL;
    }
    
	@Override
	protected ApiResponse doApi(ApiConfig apicfg)
			throws MalformedURLException, ProtocolException, IOException,
			SAXException {
		// The provision pairs the client type and client version constants held in ApiCookies.
		Provision provision = new Provision(ApiCookies.c_ClientType, ApiCookies.v_ClientVersion);
		NewregisterRequest request = new NewregisterRequest(
				uid, hashpwd, language, provision, 
				ignorehardwaredata, istrustedemail, isAES);
		ServicePortalApi spl = new ServicePortalApi("portal.example", "https://gateway.example/api/");
	
		return spl.newRegister(request, isAES, isSSL);
	}

}
