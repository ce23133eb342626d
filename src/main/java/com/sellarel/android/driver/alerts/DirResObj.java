package com.sellarel.android.driver.alerts;

/**
 * The ETAs of one page request, in request order; error is "" unless the whole request failed.
 */
public class DirResObj {
	private final DirObj[] dirObj;
	private String error = "";

	public DirResObj(DirObj[] dirObj) {
		this.dirObj = dirObj;
	}

	public DirObj[] getDirObj() {
		return dirObj;
	}

	public String getError() {
		return error;
	}

	public void setError(String error) {
		this.error = error;
	}
}
