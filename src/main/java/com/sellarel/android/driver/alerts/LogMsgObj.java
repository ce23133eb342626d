/*
 * Holds one log record (device type, date, code, error, stack and three extra strings) and
 * converts it to and from a JSONObject whose keys match the field names. Reading never throws, and
 * writing always emits all eight keys, with null strings written as "" and a null error as "Empty
 * message".
 */
package com.sellarel.android.driver.alerts;

import org.json.JSONException;
import org.json.JSONObject;

public class LogMsgObj {
	private String deviceType;
	private long date;
	private int code;
	private String error;
	private String stack;
	private String extra1, extra2, extra3;

	/**
	 * These defaults apply only here. The JSON constructor leaves code at 0 and error at null when
	 * those keys are absent.
	 */
	public LogMsgObj(){
		error = "Empty message";
		code=-1;
	}
	
	/**
	 * Each try block covers one group of keys and only prints its exception, so a bad value skips
	 * the rest of its own group and nothing else. For example, {"date":"abc","code":7} fails on
	 * date, leaves code at 0, and still reads error, stack and the extras.
	 */
	public LogMsgObj(JSONObject jsonObj){
		
		try {
			if (jsonObj.has("deviceType")) {
				this.deviceType= jsonObj.getString("deviceType");
			}
		} catch(JSONException e) {
			e.printStackTrace();
		}


		try {
			if (jsonObj.has("date")) {
				this.date = jsonObj.getLong("date");
			}	
			if (jsonObj.has("code")) {
				this.code= jsonObj.getInt("code");
			}
		} catch(JSONException e) {
			e.printStackTrace();
		}


		try {
			if (jsonObj.has("error")) {
				this.error = jsonObj.getString("error");
	        }
			if (jsonObj.has("stack")) {
				this.stack = jsonObj.getString("stack");
	        }

		} catch(JSONException e) {
			e.printStackTrace();
		}
		
		
		try {
			if (jsonObj.has("extra1")) {
				this.extra1 = jsonObj.getString("extra1");
	        }
			if (jsonObj.has("extra2")) {
				this.extra2 = jsonObj.getString("extra2");
	        }
			if (jsonObj.has("extra3")) {
				this.extra3 = jsonObj.getString("extra3");
	        }
		} catch(Exception e) {
			e.printStackTrace();
		}
		
	}


	public JSONObject toJSON() {
		JSONObject jsonObj = new JSONObject();
		try { 
			jsonObj.put("deviceType", (this.deviceType==null? "":deviceType));
			// date and code are primitives and are always written: date as 0 when never set, and
			// code as -1 or 0 depending on which constructor ran.
			jsonObj.put("date", this.date);
			jsonObj.put("code", this.code);
			jsonObj.put("error", (this.error == null?"Empty message": error));
			jsonObj.put("stack", (this.stack == null?"": stack));
			jsonObj.put("extra1", (this.extra1== null?"":extra1 ));
			jsonObj.put("extra2", (this.extra2== null?"":extra2 ));
			jsonObj.put("extra3", (this.extra3== null?"":extra3 ));


			
		} catch(JSONException e) {
			e.printStackTrace();
		}
		
		return jsonObj;
	}

	
	public String getDeviceType() {
		return deviceType;
	}


	public void setDeviceType(String deviceType) {
		this.deviceType = deviceType;
	}


	public long getDate() {
		return date;
	}

	public void setDate(long date) {
		this.date = date;
	}

	public int getCode() {
		return code;
	}

	public void setCode(int code) {
		this.code = code;
	}
	public String getError() {
		return error;
	}
	public void setError(String error) {
		this.error = error;
	}
	public String getStack() {
		return stack;
	}
	public void setStack(String stack) {
		this.stack = stack;
	}
	public String getExtra1() {
		return extra1;
	}
	public void setExtra1(String extra1) {
		this.extra1 = extra1;
	}
	public String getExtra2() {
		return extra2;
	}
	public void setExtra2(String extra2) {
		this.extra2 = extra2;
	}
	public String getExtra3() {
		return extra3;
	}
	public void setExtra3(String extra3) {
		this.extra3 = extra3;
	}


} //end class
