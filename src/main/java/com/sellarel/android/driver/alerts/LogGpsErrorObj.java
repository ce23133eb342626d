/*
 * Wraps one optional error text and maps it to and from a JSONObject under "error". On read, a
 * missing key leaves the field as it was; on write, a null field is left out. So an empty object
 * round-trips to an empty object.
 */
package com.sellarel.android.driver.alerts;

import org.json.JSONException;
import org.json.JSONObject;

public final class LogGpsErrorObj {
	private String error;

	public LogGpsErrorObj(){
	}

	public LogGpsErrorObj(String errMsg){
		setError(errMsg);
	}

	public LogGpsErrorObj(JSONObject jsonObj) throws JSONException {
        fromJSON(jsonObj);
	}

	
	public void fromJSON(Object json) throws JSONException{
		JSONObject jsonObj = (JSONObject) json;
		if (jsonObj.has("error")) {
			this.error = jsonObj.getString("error");
        }

	}

	public JSONObject toJSON() throws JSONException{
		
		JSONObject jsonObj = new JSONObject();
        if (this.getError() != null) {
            jsonObj.put("error", this.getError());
        }
        
        return (jsonObj);
		
	}

	
	public String getError() {
		return error;
	}

	
	public void setError(String err) {
		this.error= err;
	}
	
	


}
