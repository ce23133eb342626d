/*
 * Holds the version string, and an optional error, of a version-check reply; AppVersion builds one
 * from each reply. fromJSON requires a version key and throws JSONException without it, while
 * error is set only when present; toJSON omits error while it is null.
 */
package com.sellarel.android.driver.alerts;

import org.json.JSONException;
import org.json.JSONObject;

public final class AppVersionObj  {



	public AppVersionObj() {		
	}
	
	public AppVersionObj(String version) {
		this.setVersion(version);
	}


	public AppVersionObj(JSONObject obj) throws JSONException {
		fromJSON(obj);
	}



	public void fromJSON(Object mappedObject) throws JSONException {
		JSONObject object = (JSONObject) mappedObject;
		if (object.has("error")) {
			this.setError(object.getString("error"));
		}

		this.setVersion(object.getString("version"));
		
	}

	public JSONObject toJSON() throws JSONException {
		JSONObject object = new JSONObject();
		if (getError() != null) {
			object.put("error", getError());
		}
		object.put("version", getVersion());
		
		
		return object;
	}



	private String error; // optional

	
	private String version ;

	
	public String getError() {
		return error;
	}

	public void setError(String error) {
		this.error = error;
	}

	

	public void setVersion(String version) {
		this.version = version;
	}

	public String getVersion() {
		return version;
	}

	
}
