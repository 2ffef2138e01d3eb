/*
 * Runs a full-text search on the search server using the keyword, mark, paging, kind and extension
 * given at construction. It adds the user id and token from ApiConfig to the request. The response
 * is logged at debug level with its status and log message, then returned unchanged.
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

public class FulltextQueryHelper extends BaseHelper {
	private static final String TAG = "FulltextQueryHelper";
	
	private String keyword;
	private String markid = null;
	private int pagesize;
	private int offset;
	private FulltextQueryRequest.Kind kind;
	private String ext;
	
	public FulltextQueryHelper(String keyword, String markid, int pagesize, int offset, FulltextQueryRequest.Kind kind, String ext){
		this.keyword = keyword;
		this.markid = markid;
		this.pagesize = pagesize;
		this.offset = offset;
		this.kind = kind;
		this.ext = ext;
	}

	@Override
	protected ApiResponse doApi(ApiConfig apicfg) throws MalformedURLException,
			ProtocolException, IOException, SAXException {
		FulltextQueryRequest request = new FulltextQueryRequest(
				apicfg.userid, apicfg.token, keyword, markid, pagesize, offset, kind, ext);
		SearchServerApi ss = new SearchServerApi(apicfg.searchServer, "https://gateway.example/api/");
		ApiResponse response = ss.fulltextQuery(request);
        // The debug line reads "<status>", a tab, then the response's log message, under the
        // FulltextQueryHelper tag.
        Log.d(TAG, "<" + response.getStatus() + ">\t" + response.getLogmessage());
		return response;
	}
}
