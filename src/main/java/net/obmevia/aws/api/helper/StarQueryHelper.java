/*
 * Sends a full-text search built from the keyword, markid, page size, offset, kind and ext
 * captured at construction. In doApi these are joined with the user id and token from the
 * ApiConfig into a FulltextQueryRequest. A SearchServerApi aimed at the config's search server
 * sends it, and the response is logged with its status and returned as is.
 */
package net.obmevia.aws.api.helper;

import android.util.Log;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.ProtocolException;

import net.obmevia.aws.api.ApiConfig;
import net.obmevia.aws.api.SearchServerApi;
import net.obmevia.aws.api.entity.ApiResponse;
import net.obmevia.aws.api.entity.FulltextQueryRequest;

import org.xml.sax.SAXException;

public class StarQueryHelper extends BaseHelper {
	private static final String TAG = "StarQueryHelper";
	private String keyword;
	private String markid;
	private int pagesize;
	private int offset;
	private FulltextQueryRequest.Kind kind;
	private String ext;
	
	public StarQueryHelper(String keyword, String markid, int pagesize, int offset, FulltextQueryRequest.Kind kind, String ext) {
		this.keyword = keyword;
		this.markid = markid;
		this.pagesize = pagesize;
		this.offset = offset;
		this.kind = kind;
		this.ext = ext;
	}

	@Override
	protected ApiResponse doApi(ApiConfig apicfg) throws MalformedURLException, ProtocolException, IOException, SAXException {
		FulltextQueryRequest request = new FulltextQueryRequest(apicfg.userid, apicfg.token, this.keyword, this.markid, this.pagesize, this.offset, this.kind, this.ext);
		
		// apicfg.searchServer and the apicfg.token used above are both filled by
		// LoginHandler.requestToken in this login flow.
		SearchServerApi ss = new SearchServerApi(apicfg.searchServer, "https://approxy.asuswebstorage.com/api/");
		ApiResponse response = ss.fulltextQuery(request);
		Log.d(TAG,"<" + response.getStatus() + ">\t" + response.toString());
		return response;
	}
}
