/*
 * Runs two kinds of search call that share one pattern: each serializes its request to XML, logs
 * it at debug level, builds a service path ending in the request token, appends the XML and passes
 * that string with a matching SAX handler to the inherited getResponse.
 */
package net.obmevia.aws.api;

import android.util.Log;

import java.io.IOException;

import net.obmevia.aws.api.entity.FulltextQueryRequest;
import net.obmevia.aws.api.entity.FulltextQueryResponse;
import net.obmevia.aws.api.entity.SqlQueryRequest;
import net.obmevia.aws.api.sax.FulltextQuery;
import net.obmevia.aws.api.sax.SqlQuery;

import org.xml.sax.SAXException;

public class SearchServerApi extends BaseApi {
	private static final String TAG = "SearchServerApi";
	
	public SearchServerApi(String Url, String proxy) {
		super(Url, proxy);
	}
	
	public FulltextQueryResponse fulltextQuery(FulltextQueryRequest request) throws IOException, SAXException {
		String xml = request.toXml();
		Log.d(TAG, xml);
		String service = "/fulltext/query/" + request.getToken();
		
		return (FulltextQueryResponse) super.getResponse(service + xml, new FulltextQuery());
	}

	/**
	 * Returns the same response type as fulltextQuery; only the path and the SqlQuery handler
	 * differ, so the cast holds only if that handler yields a FulltextQueryResponse.
	 */
	public FulltextQueryResponse sqlQuery(SqlQueryRequest request) throws IOException, SAXException {
		String xml = request.toXml();
		Log.d(TAG, xml);
		String service = "/fulltext/sqlquery/" + request.getToken();
		
		return (FulltextQueryResponse) super.getResponse(service + xml, new SqlQuery());
	}	
}
