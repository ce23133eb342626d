/*
 * Holds one signature attachment record and converts it to and from org.json objects. SignatureJob
 * builds one from a file path and job id, sends toJSON as the request parameters, then decodes the
 * server reply with the JSONObject constructor. Strings default to "" and flags to false, so a
 * partly filled object still writes every key.
 */
package com.sellarel.android.driver.alerts;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class SignatureJobObj implements Serializable 
{
	/**
	 * Fixed so previously serialised instances stay readable; changing it makes them fail to
	 * deserialise.
	 */
	private static final long serialVersionUID = 3521470567185701807L;
	
	private String error = "";
	private String authenticationTime = "";
	private String jobId = "";
	private String filepath = "";
	private boolean sigOk = false;
	private boolean voucherOk = false;
	private String phoneNum = "";

	public SignatureJobObj ()
	{
		
	}
	public SignatureJobObj (String xid)
	{
		super();
		this.jobId = xid;
		
	}	
	/**
	 * Argument order is file path first, then job id.
	 */
	public SignatureJobObj (String filepath, String xid)
	{
		super();
		this.jobId = xid;
		this.filepath = filepath;
	}	
	public SignatureJobObj (JSONObject jsonObject) throws JSONException	
	{
		super();
		fromJSON(jsonObject);
	}
	
	/**
	 * The argument must be a JSONObject or the cast throws ClassCastException. "error" is optional
	 * and, when absent, the current value is kept; the six other keys are required, and getString
	 * or getBoolean throws JSONException for any missing one, leaving the fields set so far
	 * already changed.
	 */
	public void fromJSON (Object json) throws JSONException
	{
		JSONObject mainObject = (JSONObject) json;

 		if (mainObject.has("error"))
			this.setError(mainObject.getString("error")); 
 		
 		this.setJobId(mainObject.getString("jobId")); 
 		this.setPhoneNum(mainObject.getString("phoneNum")); 
 		this.setFilepath(mainObject.getString("filepath")); 
 		 		
 		this.setSigOk(mainObject.getBoolean("sigOk"));
 		this.setVoucherOk(mainObject.getBoolean("voucherOk"));
 		
 		this.setAuthenticationTime(mainObject.getString("authenticationTime")); 
 	
	}
	
	 /**
	  * Error is written whenever it is non-null, so the default "" is sent too; the other six keys
	  * are always written.
	  */
	 public JSONObject toJSON () throws JSONException
	 {
		 JSONObject mainObject = new JSONObject();
		 
		 if (this.getError() != null)
				mainObject.put("error", this.getError()); 	 
		 
		 	mainObject.put("jobId", this.getJobId()); 
			mainObject.put("phoneNum", this.getPhoneNum()); 			
			mainObject.put("filepath", this.getFilepath()); 			
			mainObject.put("sigOk", this.isSigOk()); 			
			mainObject.put("voucherOk", this.isVoucherOk());
			mainObject.put("authenticationTime", this.getAuthenticationTime());
			
		 return mainObject;
	
	 } 
	 
	 public void setError(String error) {
		this.error = error;
	}
	 
	public String getError() {
		return error;
	}
	 
	public void setJobId(String id) {
		this.jobId = id;
	}

	public String getJobId() {
		return jobId;
	}

	public boolean isSigOk() {
		return sigOk;
	}

	public void setSigOk(boolean sigOk) {
		this.sigOk = sigOk;
	}

	public String getFilepath() {
		return filepath;
	}

	public void setFilepath(String filepath) {
		this.filepath = filepath;
	}

	public boolean isVoucherOk() {
		return voucherOk;
	}

	public void setVoucherOk(boolean voucherOk) {
		this.voucherOk = voucherOk;
	}

	public String getPhoneNum() {
		return phoneNum;
	}

	public void setPhoneNum(String phoneNum) {
		this.phoneNum = phoneNum;
	}

	public String getAuthenticationTime() {
		return authenticationTime;
	}

	public void setAuthenticationTime(String time) {
		this.authenticationTime = time;
	}
	 
}
