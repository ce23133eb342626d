/*
 * Carries a sign-in request by phone number with optional lngCode, deviceId and compId. Only
 * phoneNum and lngCode can be passed to a constructor, and the rest come from setters.
 */
package com.sellarel.ws.obj.param;

public class Ws_ReqProfileSignInByPhoneNumParam {

	
	private String phoneNum;
	private String lngCode;
	private String deviceId;
	private String compId;

	
	/**
	 * This one-argument form leaves lngCode null. With either constructor, deviceId and compId
	 * stay null until their setters run.
	 */
	public Ws_ReqProfileSignInByPhoneNumParam(String phoneNum) {
		this.setPhoneNum(phoneNum);
    }
	
	public Ws_ReqProfileSignInByPhoneNumParam(String phoneNum, String lngCode) {
		this.setPhoneNum(phoneNum);
		this.setLngCode(lngCode);
    }

	public String getPhoneNum() {
		return phoneNum;
	}

	public void setPhoneNum(String phoneNum) {
		this.phoneNum = phoneNum;
	}

	public String getLngCode() {
		return lngCode;
	}

	public void setLngCode(String lngCode) {
		this.lngCode = lngCode;
	}

	public String getDeviceId() {
		return deviceId;
	}

	public void setDeviceId(String deviceId) {
		this.deviceId = deviceId;
	}

	public String getCompId() {
		return compId;
	}

	public void setCompId(String compId) {
		this.compId = compId;
	}
    
    
	
	
	
}
