/*
 * Sends a query to the search server through its sqlQuery call, with the same filters as the
 * full-text helper plus an ancestor id. The parameters are fixed at construction and combined with
 * the user id and token from ApiConfig into a SqlQueryRequest. That request applies its own
 * normalization, turning a blank keyword into "%" and a null ext into an empty string.
 */
package net.obmevia.aws.api.helper;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.ProtocolException;

import net.obmevia.aws.api.ApiConfig;
import net.obmevia.aws.api.SearchServerApi;
import net.obmevia.aws.api.entity.ApiResponse;
import net.obmevia.aws.api.entity.FulltextQueryRequest;
import net.obmevia.aws.api.entity.SqlQueryRequest;

import org.xml.sax.SAXException;

public class SqlQueryHelper extends BaseHelper {
	private String keyword;
	private String markid;
	private int pagesize;
	private int offset;
	private FulltextQueryRequest.Kind kind;
	private String ext;
	private String ancestorid;

	public SqlQueryHelper(String keyword, String markid, int pagesize, int offset, FulltextQueryRequest.Kind kind, String ext, String ancestorid){
		this.keyword = keyword;
		this.markid = markid;
		this.pagesize = pagesize;
		this.offset = offset;
		this.kind = kind;
		this.ext = ext;
		this.ancestorid = ancestorid;
	}

	@Override
	protected ApiResponse doApi(ApiConfig apicfg) throws MalformedURLException,
			ProtocolException, IOException, SAXException {
		SqlQueryRequest request = new SqlQueryRequest(apicfg.userid, apicfg.token, keyword, markid, pagesize, offset, kind, ext, ancestorid);
		SearchServerApi ss = new SearchServerApi(apicfg.searchServer, "https://gateway.example/api/");
	
		return ss.sqlQuery(request);
	}
}
