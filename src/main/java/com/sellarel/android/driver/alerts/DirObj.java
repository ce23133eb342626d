/*
 * Holds request fields copied from a DirParamObj at construction, and the result that GoogleDir
 * writes later through setResult and setError.
 */
package com.sellarel.android.driver.alerts;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * ETA of one job: time in minutes, distance (miles, or km when Config.etaFormatString is "km"),
 * the text shown for the time, and an error ("" when none).
 */
public class DirObj {
	private final String token;
	private final String jobId;
	private final String latLng;
	private final String flags;
	private final boolean useForBid;
	private String time = "";
	private String distance = "";
	/**
	 * Null until setResult runs, and it can stay null when the response has no display text;
	 * toJSON leaves it out.
	 */
	private String displayTime;
	/**
	 * GoogleDir replaces this default with "No directions API" at creation and resets it to "" on
	 * success.
	 */
	private String error = "";

	public DirObj(DirParamObj param, boolean useForBid) {
		this.token = param.getToken();
		this.jobId = param.getJobId();
		this.latLng = param.getDestination();
		this.flags = param.getFlags();
		this.useForBid = useForBid;
	}

	public void setResult(String time, String distance, String displayTime) {
		this.time = time;
		this.distance = distance;
		this.displayTime = displayTime;
	}

	public String toDisplayTime() {
		return displayTime;
	}

	/**
	 * Serialises only token, job, time, distance, destination and error; flags, useForBid and the
	 * display time are not included.
	 */
	public JSONObject toJSON() throws JSONException {
		JSONObject o = new JSONObject();
		o.put("token", token);
		o.put("jobId", jobId);
		o.put("time", time);
		o.put("distance", distance);
		o.put("latLng", latLng);
		o.put("error", error);
		return o;
	}

	public String getToken() {
		return token;
	}

	public String getJobId() {
		return jobId;
	}

	public String getTime() {
		return time;
	}

	public String getDistance() {
		return distance;
	}

	public String getLatLng() {
		return latLng;
	}

	public String getFlags() {
		return flags;
	}

	public boolean isUseForBid() {
		return useForBid;
	}

	public String getError() {
		return error;
	}

	public void setError(String error) {
		this.error = error;
	}
}
