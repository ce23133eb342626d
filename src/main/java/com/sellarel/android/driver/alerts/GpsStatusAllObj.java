/*
 * Carries a device id, two on/off flags and an error text, and converts them to and from a
 * JSONObject under the keys "deviceId", "gpsactive", "netactive" and an optional "error".
 */
package com.sellarel.android.driver.alerts;

import org.json.JSONException;
import org.json.JSONObject;

public class GpsStatusAllObj{
	/**
	 * Starts as "" rather than null, so toJSON writes an "error" key unless setError(null) was
	 * called. For example, new GpsStatusAllObj("d1", true, false) yields error "", deviceId "d1",
	 * gpsactive true and netactive false.
	 */
	private String error="";
	private boolean gpsActive = false;
	private boolean netActive = false;
	private String deviceId = "";

	
	
	
	public GpsStatusAllObj(){
	}
	public GpsStatusAllObj(String devId, boolean isGps ,boolean isNet ){
		gpsActive = isGps;
		netActive = isNet;
		deviceId= devId;
	}

	public GpsStatusAllObj(JSONObject jsonObj) throws JSONException {
        fromJSON(jsonObj);
	}

	public void fromJSON(Object json) throws JSONException{
		JSONObject jsonObj = (JSONObject) json;
		// A missing "error" keeps the current value, but the three keys below are required:
		// getString and getBoolean throw JSONException when one is absent, and any earlier fields
		// stay updated.
		if (jsonObj.has("error")) {
			setError(jsonObj.getString("error"));
        }

		deviceId = jsonObj.getString("deviceId");
		gpsActive = jsonObj.getBoolean("gpsactive");
		netActive = jsonObj.getBoolean("netactive");
	}

	public JSONObject toJSON() throws JSONException{
		
		JSONObject jsonObj = new JSONObject();
        if (this.getError() != null) {
            jsonObj.put("error", this.getError());
        }
		jsonObj.put("deviceId", this.getDeviceId());
        jsonObj.put("gpsactive", this.isGpsActive());
        jsonObj.put("netactive", this.isNetActive());
        
        return (jsonObj);
		
	}

	
	public void setError(String err) {
		this.error = err;
	}

	public String getError() {
		return this.error;
	}

	public void setDeviceId(String deviceId) {
		this.deviceId = deviceId;
	}

	public String getDeviceId() {
		return this.deviceId;
	}
	public boolean isGpsActive() {
		return gpsActive;
	}

	public void setGpsActive(boolean gpsActive) {
		this.gpsActive = gpsActive;
	}
	public boolean isNetActive() {
		return netActive;
	}

	public void setNetActive(boolean netActive) {
		this.netActive = netActive;
	}
	

}
