/*
 * Sends a self-activation request to the service portal describing this device: client version,
 * manufacturer, product name, machine id, UUID and MAC. All of these are read from static getters
 * at call time. The language from the constructor is set on the request after it is built. The
 * portal host is fixed, and the ApiConfig argument is not read.
 */
package net.obmevia.aws.api.helper;

import com.aws.account.ASUSWebstorage;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.ProtocolException;

import net.obmevia.aws.api.ApiConfig;
import net.obmevia.aws.api.ServicePortalApi;
import net.obmevia.aws.api.entity.ApiResponse;
import net.obmevia.aws.api.entity.SelfActivationRequest;

import org.xml.sax.SAXException;

public class SelfActivationHelper extends BaseHelper {
    private String language; 

    public SelfActivationHelper(String language){
    	this.language = language;
    }
    
	@Override
	protected ApiResponse doApi(ApiConfig apicfg)
			throws MalformedURLException, ProtocolException, IOException,
			SAXException {
		SelfActivationRequest request = new SelfActivationRequest(
				"0",
                ASUSWebstorage.getV_ClientVersion(),
                ASUSWebstorage.getManufacturer(),
                ASUSWebstorage.getProductname(),
                ASUSWebstorage.getMachineid(),
                ASUSWebstorage.getUuid(),
                ASUSWebstorage.getMac());
		request.setLanguage(language);
		ServicePortalApi spl = new ServicePortalApi("portal.example", "https://gateway.example/api/");
	
		return spl.selfActivation(request);
	}

}
