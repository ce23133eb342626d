/*
 * Carries a device id, a navAfterAccept flag and an optional error, and converts them to and from
 * a JSONObject. error starts as null, so toJSON leaves that key out until an error is set or read.
 */
package com.sellarel.android.driver.alerts;

import org.json.JSONException;
import org.json.JSONObject;

public final class NavAfterAcceptObj {
	private String error;
	private String deviceId = "";
	private boolean navAfterAccept = false;

	public NavAfterAcceptObj(){
	}

	
	public NavAfterAcceptObj(JSONObject jsonObj) throws JSONException {
        fromJSON(jsonObj);
	}
	
	
	public void fromJSON(Object json) throws JSONException{
		JSONObject jsonObj = (JSONObject) json;
		
		if (jsonObj.has("error")) {
			error = jsonObj.getString("error");
        }
		// Both keys here are required and throw JSONException if missing. Because error is
		// assigned first, a failure can leave a new error alongside the old flag and id.
		setNavAfterAccept(jsonObj.getBoolean("navAfterAccept"));
		deviceId = jsonObj.getString("deviceId");
	}

	
	public JSONObject toJSON() throws JSONException{
		
		JSONObject jsonObj = new JSONObject();
		if (getError() != null) {
            jsonObj.put("error", getError());
        }
		

		jsonObj.put("navAfterAccept", isNavAfterAccept());
		jsonObj.put("deviceId", deviceId);
		
		return (jsonObj);
	}


	public String getError() {
		return error;
	}

	public void setError(String error) {
		this.error= error;
	}

	
	
	public String getDeviceId() {
		return deviceId;
	}

	public void setDeviceId(String deviceId) {
		this.deviceId = deviceId;
	}

	
	public boolean isNavAfterAccept() {
		return navAfterAccept;
	}

	public void setNavAfterAccept(boolean navAfterAccept) {
		this.navAfterAccept = navAfterAccept;
	}

	
}
