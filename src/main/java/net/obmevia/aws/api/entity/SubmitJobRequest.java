/*
 * Builds a submitjob document and returns it URL-encoded after "?xml=", ready to append to a
 * service path.
 */
package net.obmevia.aws.api.entity;

import java.net.URLEncoder;

/**
 * A job for the job relay: the user, the token and what to do.
 */
public class SubmitJobRequest {
	private String userid;
	private String token;
	private String job;

	public SubmitJobRequest(String userid, String token, String job) {
		this.userid = userid;
		this.token = token;
		this.job = job;
	}

	/**
	 * A ready query fragment, "?xml=" and the form-encoded document.
	 */
	public String toXml() {
		// Form encoding turns spaces into '+' and '<' into "%3C", so the whole document fits into
		// one query value.
		return "?xml=" + URLEncoder.encode(new RequestXml("submitjob").add("userid", userid)
				.add("token", token).add("job", job).toXml());
	}
}
