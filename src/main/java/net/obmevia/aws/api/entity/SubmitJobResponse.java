/*
 * Carries the reply status and the id the job relay gives the job.
 */
package net.obmevia.aws.api.entity;

public class SubmitJobResponse extends ApiResponse {
	private String jobid;

	public String getJobid() {
		return jobid;
	}

	public void setJobid(String jobid) {
		this.jobid = jobid;
	}
}
