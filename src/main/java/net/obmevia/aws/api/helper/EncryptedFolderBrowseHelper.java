/*
 * Sends a folder browse request for a given parent through the info relay, passing an encrypted
 * password alongside the request. The parent and password are fixed at construction. doApi pairs
 * them with the user id and token from the supplied ApiConfig and returns the relay's response
 * unchanged.
 */
package net.obmevia.aws.api.helper;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.ProtocolException;

import net.obmevia.aws.api.ApiConfig;
import net.obmevia.aws.api.InfoRelayApi;
import net.obmevia.aws.api.entity.ApiResponse;
import net.obmevia.aws.api.entity.FolderBrowseRequest;

import org.xml.sax.SAXException;

public class EncryptedFolderBrowseHelper extends BaseHelper {
	private String parent;
	private String encryptedPwd;
	
	public EncryptedFolderBrowseHelper(String parent, String encryptedPwd){
		this.parent = parent;
		this.encryptedPwd = encryptedPwd;
	}
	
	@Override
	protected ApiResponse doApi(ApiConfig apicfg) throws MalformedURLException, ProtocolException, IOException, SAXException {
		FolderBrowseRequest request = new FolderBrowseRequest(apicfg.userid, apicfg.token, parent);
		InfoRelayApi ir = new InfoRelayApi(apicfg.infoRelay, "https://gateway.example/api/");
		return ir.encryptedFolderBrowse(request, encryptedPwd);
	}
}
