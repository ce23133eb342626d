/*
 * Carries a device's useAff flag and device id with an optional error text, and converts them to
 * and from org.json objects. fromJSON requires "useAff" and "deviceId" and throws JSONException
 * when either is missing, while "error" is read only when present. toJSON writes error only when
 * it is non-null; it stays null until a reply or setError supplies one.
 */
package com.sellarel.android.driver.alerts;

import org.json.JSONException;
import org.json.JSONObject;

public final class UseAffObj
{
	private String error;
	private String deviceId = "";
	private boolean useAff = false;

	public UseAffObj() {		
	}
	public UseAffObj(JSONObject jsonObject) throws JSONException {
		fromJSON(jsonObject);
	}

	public void fromJSON (Object json) throws JSONException
	{
		JSONObject mainObject = (JSONObject) json;
 		if (mainObject.has("error")) {
			this.error = mainObject.getString("error"); 			
		}
 		
 		this.setUseAff(mainObject.getBoolean("useAff"));
 		this.deviceId = mainObject.getString("deviceId");		
 			 		
	}
	
	public JSONObject toJSON() throws JSONException {
		 JSONObject mainObject = new JSONObject();
		 
		 if (this.getError() != null){
				mainObject.put("error", this.getError()); 	 
		 }		 	
			mainObject.put("useAff", this.isUseAff());
			mainObject.put("deviceId", this.deviceId);
					
		 return mainObject;
	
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
	public boolean isUseAff() {
		return useAff;
	}
	public void setUseAff(boolean useAff) {
		this.useAff = useAff;
	}
	
}
