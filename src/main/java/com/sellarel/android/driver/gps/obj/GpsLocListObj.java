/*
 * Holds a batch of location fixes together with a device id, a verification string, an optional
 * error and an uploadAll flag, and converts the batch to and from an org.json object. fromJSON
 * replaces the whole fix array with one GpsLocObj per entry of the "list" array. toJSON writes the
 * same eight per-fix keys back, so the two methods must be changed together for output to parse
 * back unchanged.
 */
package com.sellarel.android.driver.gps.obj;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GpsLocListObj {
	
	private String error;
	/**
	 * Starts as an empty array rather than null, so toJSON on a default instance emits "list": []
	 * instead of failing on length.
	 */
	private GpsLocObj[] list = new GpsLocObj[0];
	private String deviceId = "";
	private String verification = "";
	private long responseDelay;
	
	private boolean uploadAll = false;
	
	public GpsLocListObj() {
		
	}
	
	/**
	 * Wraps a single fix in a one-element list; deviceId and verification stay empty strings.
	 */
	public GpsLocListObj(GpsLocObj loc) {
		list = new GpsLocObj[1];
		list[0] = loc;
	}
	
	public GpsLocListObj(JSONObject json) throws JSONException {
		fromJSON(json);
	}
	
	/**
	 * The argument is cast to JSONObject, so any other type throws ClassCastException. "error" and
	 * "uploadAll" are optional and leave current values when absent. deviceId, verification, list
	 * and every per-fix key are required, and a missing one throws JSONException partway through.
	 */
	public void fromJSON(Object obj) throws JSONException {
		JSONObject json = (JSONObject)obj;
		
		if (json.has("error"))
			this.setError(json.getString("error"));
		
		if (json.has("uploadAll"))
			this.setUploadAll(json.getBoolean("uploadAll"));
		
		this.setDeviceId(json.getString("deviceId"));
		this.setVerification(json.getString("verification"));
		
		JSONArray jArray = (JSONArray)json.get("list");
		// Replaces the array instead of appending, so fixes held before the call are discarded.
		list = new GpsLocObj[jArray.length()];	

		for (int i = 0; i < jArray.length(); i++) {
			JSONObject jobj = jArray.getJSONObject(i);
			
			list[i] = new GpsLocObj();
			list[i].setTimeStamp(jobj.getString("timeStamp"));
			list[i].setAccuracy(jobj.getDouble("accuracy"));
			list[i].setAltitude(jobj.getDouble("altitude"));
			list[i].setLatitude(jobj.getDouble("latitude"));
			list[i].setLongitude(jobj.getDouble("longitude"));
			list[i].setSpeed(jobj.getDouble("speed"));
			list[i].setBearing(jobj.getDouble("bearing"));
			list[i].setProvider(jobj.getString("provider"));
		}
	}

	/**
	 * error is written only when non-null, but uploadAll is always written, false included.
	 */
	public JSONObject toJSON() throws JSONException {
		JSONObject json = new JSONObject();
		JSONArray jArray = new JSONArray(); 
		
		if (this.getError() != null)
			json.put("error", this.getError());
		json.put("deviceId", this.deviceId);
		json.put("verification", this.verification);
		json.put("uploadAll", this.uploadAll);
		
		for(int i=0;i<this.list.length;i++) { 
			JSONObject jobj = new JSONObject();
			jobj.put("timeStamp", (this.list[i].getTimeStamp()));	
			jobj.put("accuracy", (this.list[i].getAccuracy()));
			jobj.put("altitude", (this.list[i].getAltitude()));
			jobj.put("latitude", (this.list[i].getLatitude()));
			jobj.put("longitude", (this.list[i].getLongitude()));
			jobj.put("speed", (this.list[i].getSpeed()));
			jobj.put("bearing", (this.list[i].getBearing()));
			jobj.put("provider", (this.list[i].getProvider()));
			
			// Puts at index i, which matches the loop position, so the output order follows the
			// array order.
			jArray.put(i, jobj);
		}
		json.put("list", jArray);
		
		return json;
	}

	/**
	 * Stores the caller's array reference; a null here makes toJSON throw NullPointerException on
	 * length.
	 */
	public void setList(GpsLocObj[] list) {
		this.list = list;
	}

	public GpsLocObj[] getList() {
		return list;
	}

	public void setError(String error) {
		this.error = error;
	}

	public String getError() {
		return error;
	}

	public void setDeviceId(String deviceId) {
		this.deviceId = deviceId;
	}

	public String getDeviceId() {
		return deviceId;
	}

	public String getVerification() {
		return verification;
	}

	public void setVerification(String verification) {
		this.verification = verification;
	}

	public boolean isUploadAll() {
		return uploadAll;
	}

	public void setUploadAll(boolean uploadAll) {
		this.uploadAll = uploadAll;
	}



}
