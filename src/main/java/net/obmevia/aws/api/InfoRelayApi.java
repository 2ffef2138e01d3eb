/*
 * Calls the info relay to browse a folder, either plainly or with an encrypted folder password in
 * the query, and to find an entry by name. Each method logs the request XML, posts it and casts
 * the handler's response to the matching type.
 */
package net.obmevia.aws.api;

import android.util.Log;

import java.io.IOException;
import java.net.URLEncoder;

import net.obmevia.aws.api.entity.FindPropfindResponse;
import net.obmevia.aws.api.entity.FolderBrowseRequest;
import net.obmevia.aws.api.entity.FolderBrowseResponse;
import net.obmevia.aws.api.entity.RequestXml;
import net.obmevia.aws.api.sax.FindPropfind;
import net.obmevia.aws.api.sax.FolderBrowse;

import org.xml.sax.SAXException;

public class InfoRelayApi extends BaseApi {
	private static final String TAG = "InfoRelayApi";

	public InfoRelayApi(String Url, String proxy) {
		super(Url, proxy);
	}

	public FolderBrowseResponse folderBrowse(FolderBrowseRequest request) throws IOException, SAXException {
		String xml = request.toXml();
		Log.d(TAG, xml);
		// The FolderBrowse handler builds a FolderBrowseResponse, so the cast holds.
		return (FolderBrowseResponse) super.getResponse("/folder/browse/", xml, new FolderBrowse());
	}

	/**
	 * The folder's encrypted password goes in the query, beside the request.
	 */
	public FolderBrowseResponse encryptedFolderBrowse(FolderBrowseRequest request, String encryptedPwd) throws IOException, SAXException {
		String xml = request.toXml();
		Log.d(TAG, xml);
		// URL-encoding keeps characters such as '+', '=' and '&' in the password from breaking the
		// query; "a+b" becomes "a%2Bb".
		String service = "/folder/browse/?pwd=" + URLEncoder.encode(encryptedPwd, "UTF-8");
		return (FolderBrowseResponse) super.getResponse(service, xml, new FolderBrowse());
	}

	/**
	 * Finds the entry named find, of the given type, inside the folder parent.
	 */
	public FindPropfindResponse findPropfind(String userid, String token, String parent, String find, String type) throws IOException, SAXException {
		// Any null argument leaves its element out of the document.
		String xml = new RequestXml("propfind").add("userid", userid).add("token", token)
				.add("parent", parent).add("find", find).add("type", type).toXml();
		Log.d(TAG, xml);
		return (FindPropfindResponse) super.getResponse("/find/propfind/", xml, new FindPropfind());
	}
}
