/*
 * Carries a device's status (GPS on, network on, app version, optional error) and converts it to
 * and from org.json. fromJSON accepts two spellings for each of the id and the two flags. toJSON
 * writes one spelling of each that fromJSON also reads, so its output parses back.
 */
package com.sellarel.android.driver.gps.obj;

import org.json.JSONException;
import org.json.JSONObject;

public class GpsStatusObj {
	
	private String error;
	private String deviceId;
	private boolean gpsActive;
	private boolean nwkActive;
	private String appVersion;

	public GpsStatusObj() {
		
	}
	
	public GpsStatusObj(String deviceId, boolean gpsActive, boolean nwkActive, String appVersion) {
		this.setDeviceId(deviceId);
		this.setGpsActive(gpsActive);
		this.setNwkActive(nwkActive);
		this.setAppVersion(appVersion);
	}

	public GpsStatusObj(JSONObject json) throws JSONException {
		fromJSON(json);
	}
	
	public void fromJSON(Object obj) throws JSONException {
		JSONObject json = (JSONObject)obj;			

		if (json.has("error"))
			this.setError(json.getString("error"));

		// Example: {"deviceId":"a1"} has no "device_id", so "deviceId" is read; if neither key is
		// present, getString throws JSONException for "deviceId".
		String deviceIdPropertyName = json.has("device_id") ? "device_id" : "deviceId"; 
		this.setDeviceId(json.getString(deviceIdPropertyName));

		String gpsActivePropName = json.has("gpsActive") ? "gpsActive" : "gpsactive"; 
		this.setGpsActive(json.getBoolean(gpsActivePropName));

		// Falls back to the lowercase "netactive" key, so either that or "nwkActive" must be
		// present or getBoolean throws.
		String nwkActivePropName = json.has("nwkActive") ? "nwkActive" : "netactive"; 
		this.setNwkActive(json.getBoolean(nwkActivePropName));

		// appVersion has no alternate spelling and is required.
		this.setAppVersion(json.getString("appVersion"));
	}

	public JSONObject toJSON() throws JSONException {
		JSONObject json = new JSONObject();
		
		if (this.getError() != null)
			json.put("error", this.getError());
		// The id is written in snake case while the flags use camel case; fromJSON accepts both
		// forms.
		json.put("device_id", this.getDeviceId());
		json.put("gpsActive", this.isGpsActive());
		json.put("nwkActive", this.isNwkActive());
		json.put("appVersion", this.getAppVersion());

		return json;
	}

	public String getError() {
		return error;
	}

	public void setError(String error) {
		this.error = error;
	}

	public String getDeviceId() {
		return deviceId;
	}

	public void setDeviceId(String deviceId) {
		this.deviceId = deviceId;
	}


	public void setGpsActive(boolean gpsActive) {
		this.gpsActive = gpsActive;
	}

	public boolean isGpsActive() {
		return gpsActive;
	}

	public void setNwkActive(boolean nwkActive) {
		this.nwkActive = nwkActive;
	}

	public boolean isNwkActive() {
		return nwkActive;
	}

	public String getAppVersion() {
		return appVersion;
	}

	public void setAppVersion(String appVersion) {
		this.appVersion = appVersion;
	}

	
}
