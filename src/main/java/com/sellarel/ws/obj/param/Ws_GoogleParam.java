/*
 * Carries a googleUID and deviceId from the constructor, plus masterProfileCustId and compId,
 * which callers set afterwards.
 */
package com.sellarel.ws.obj.param;

public class Ws_GoogleParam {
	
	private String deviceId;
	private String googleUID;
	
	/**
	 * These two read -1 and null unless their setters are called. Since masterProfileCustId is an
	 * Integer, it can also be set to null.
	 */
	private Integer masterProfileCustId = -1;
	private String compId = null;


	
	public Ws_GoogleParam (String googleUID,  String deviceId) {
		
		this.googleUID = googleUID;
		this.deviceId = deviceId;
		
		
	}

	public String getDeviceId() {
		return deviceId;
	}

	public void setDeviceId(String deviceId) {
		this.deviceId = deviceId;
	}

	public String getGoogleUID() {
		return googleUID;
	}

	public void setGoogleUID(String googleUID) {
		this.googleUID = googleUID;
	}

	public Integer getMasterProfileCustId() {
		return masterProfileCustId;
	}

	public void setMasterProfileCustId(Integer masterProfileCustId) {
		this.masterProfileCustId = masterProfileCustId;
	}

	public String getCompId() {
		return compId;
	}

	public void setCompId(String compId) {
		this.compId = compId;
	}
	
	
	
	

}
