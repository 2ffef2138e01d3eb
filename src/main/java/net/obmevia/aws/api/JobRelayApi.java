/*
 * Sends a job-submission request: the request object is turned into XML, logged at debug level,
 * appended to a fixed service path and handed to the inherited getResponse with a SubmitJob
 * handler, whose result is cast to SubmitJobResponse.
 */
package net.obmevia.aws.api;

import android.util.Log;

import java.io.IOException;

import net.obmevia.aws.api.entity.SubmitJobRequest;
import net.obmevia.aws.api.entity.SubmitJobResponse;
import net.obmevia.aws.api.sax.SubmitJob;

import org.xml.sax.SAXException;

public class JobRelayApi extends BaseApi {
	private static final String TAG = "JobRelayApi";
	
	public JobRelayApi(String Url, String proxy) {
		super(Url, proxy);
	}

	public SubmitJobResponse submitJob(SubmitJobRequest request) throws IOException, SAXException {
		String xml = request.toXml();

		Log.d(TAG, xml);
		String service = "/jobrelay/submitjob/";
		
		return (SubmitJobResponse) super.getResponse(service + xml, new SubmitJob());
	}	
}
