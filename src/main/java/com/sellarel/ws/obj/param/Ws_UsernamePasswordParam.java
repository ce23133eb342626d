/*
 * Bundles credentials for account operations: a profile, username, password, previous password and
 * device id. Optional extras are a resend-code flag, a language code, a company id and a
 * master-profile customer id. Both constructors set values through the setters; the second also
 * sets resendCode. lngCode, compId and masterProfileCustId are filled only through their own
 * setters.
 */
package com.sellarel.ws.obj.param;

import com.sellarel.ws.obj.profile.Ws_Profile;

public class Ws_UsernamePasswordParam {
	
	private Ws_Profile profile;
	private String username;
	private String password;
	private String prevPassword;
	private String deviceId;
	private boolean resendCode;
	private String lngCode;
	private String compId;

	/**
	 * Defaults to -1 rather than null, so callers that never set it read -1. Because it is an
	 * Integer, a setter call can still make it null, and unboxing that null would throw.
	 */
	private Integer masterProfileCustId = -1;

	public Ws_UsernamePasswordParam(Ws_Profile profile, String username, String password, String prevPassword, String deviceId){
		setProfile(profile);
		setUsername(username);
		setPassword(password);
		setPrevPassword(prevPassword);
		setDeviceId(deviceId);
	}

	/**
	 * Behaves like the five-argument constructor but also sets resendCode, which otherwise stays
	 * false.
	 */
	public Ws_UsernamePasswordParam(Ws_Profile profile, String username, String password, String prevPassword, String deviceId, boolean resendCode){
		setProfile(profile);
		setUsername(username);
		setPassword(password);
		setPrevPassword(prevPassword);
		setDeviceId(deviceId);
		this.resendCode = resendCode;
	}

	/**
	 * @return the profile
	 */
	public Ws_Profile getProfile() {
		return profile;
	}
	/**
	 * @param profile the profile to set
	 */
	public void setProfile(Ws_Profile profile) {
		this.profile = profile;
	}
	/**
	 * @return the username
	 */
	public String getUsername() {
		return username;
	}
	/**
	 * @param username the username to set
	 */
	public void setUsername(String username) {
		this.username = username;
	}
	/**
	 * @return the password
	 */
	public String getPassword() {
		return password;
	}
	/**
	 * @param password the password to set
	 */
	public void setPassword(String password) {
		this.password = password;
	}

	public String getDeviceId() {
		return deviceId;
	}

	public void setDeviceId(String deviceId) {
		this.deviceId = deviceId;
	}

	public String getPrevPassword() {
		return prevPassword;
	}

	public void setPrevPassword(String prevPassword) {
		this.prevPassword = prevPassword;
	}
	public boolean isResendCode() {
		return resendCode;
	}

	public void setResendCode(boolean resendCode) {
		this.resendCode = resendCode;
	}

	public Integer getMasterProfileCustId() {
		return masterProfileCustId;
	}

	public void setMasterProfileCustId(Integer masterProfileCustId) {
		this.masterProfileCustId = masterProfileCustId;
	}

	public String getLngCode() {
		return lngCode;
	}

	public void setLngCode(String lngCode) {
		this.lngCode = lngCode;
	}

	public String getCompId() {
		return compId;
	}

	public void setCompId(String compId) {
		this.compId = compId;
	}

}
