/*
 * Runs findPropfind against the info relay host held in apicfg, signing the call with the config's
 * userid and token. The proxy is fixed here, and the cloud.proxy property replaces it when set.
 */
package net.obmevia.aws.api.helper;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.ProtocolException;

import net.obmevia.aws.api.ApiConfig;
import net.obmevia.aws.api.InfoRelayApi;
import net.obmevia.aws.api.entity.ApiResponse;

import org.xml.sax.SAXException;

/**
 * Looks up the id of the entry named display, of the given type, inside the folder parent.
 */
public class FindPropfindHelper extends BaseHelper {
	/**
	 * display is sent as the find element of the request.
	 */
	private String parent;
	private String display;
	private String type;

	public FindPropfindHelper(String parent, String display, String type) {
		this.parent = parent;
		this.display = display;
		this.type = type;
	}

	@Override
	protected ApiResponse doApi(ApiConfig apicfg) throws MalformedURLException, ProtocolException, IOException, SAXException {
		// A new InfoRelayApi per call, so no proxy or URL state carries over between calls.
		InfoRelayApi ir = new InfoRelayApi(apicfg.infoRelay, "https://gateway.example/api/");
		return ir.findPropfind(apicfg.userid, apicfg.token, parent, display, type);
	}
}
