package com.sellarel.ws.obj.job;

/**
 * The job info of a Ws_JobObj: whether the job is finalized (Boolean, so null means not known).
 */
public class Ws_JobInfo {
	private Boolean jobFinalized;

	public Boolean isJobFinalized() {
		return jobFinalized;
	}
}
