/*
 * Holds the device id, the received time stamp text and a numeric time; toJSON writes them under
 * the keys deviceId, timeStamp and time.
 */
package com.sellarel.android.driver.alerts;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Report of a push message that carried the server's send time.
 */
public final class DriverWapAlertObj
{
	private String deviceId;
	private String timeStamp;
	private long time;

	public DriverWapAlertObj(String deviceId, String timeStamp, long time) {
		this.deviceId = deviceId;
		this.timeStamp = timeStamp;
		this.time = time;
	}

	public JSONObject toJSON() throws JSONException {
		JSONObject mainObject = new JSONObject();
		mainObject.put("deviceId", deviceId);
		mainObject.put("timeStamp", timeStamp);
		// The long goes in as a JSON number.
		mainObject.put("time", time);
		return mainObject;
	}
}
