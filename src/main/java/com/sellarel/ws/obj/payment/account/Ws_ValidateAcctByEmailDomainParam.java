/*
 * Bundles the inputs for validating an account by email domain: device id, user profile, account
 * display id and a default form-of-payment flag. Unlike the result types here, it does not extend
 * Ws_Base. The three-argument constructor delegates to the four-argument one with defaultFOP set
 * to false.
 */
package com.sellarel.ws.obj.payment.account;

import com.sellarel.ws.obj.profile.Ws_Profile;

public class Ws_ValidateAcctByEmailDomainParam {
	
	private String acctDispId;
	
	private String deviceId;
	
	private Ws_Profile profile;
		
	private boolean defaultFOP;
	
	public Ws_ValidateAcctByEmailDomainParam(String deviceId, Ws_Profile profile, String acctDispId, boolean defaultFOP){
		setDeviceId(deviceId);
		setProfile(profile);
		setAcctDispId(acctDispId);
		setDefaultFOP(defaultFOP);
	}
	
	public Ws_ValidateAcctByEmailDomainParam(String deviceId, Ws_Profile profile, String acctDispId) {
		this(deviceId, profile, acctDispId, false);
	}

	public String getAcctDispId() {
		return acctDispId;
	}

	public void setAcctDispId(String acctDispId) {
		this.acctDispId = acctDispId;
	}

	public String getDeviceId() {
		return deviceId;
	}

	public void setDeviceId(String deviceId) {
		this.deviceId = deviceId;
	}

	public Ws_Profile getProfile() {
		return profile;
	}

	public void setProfile(Ws_Profile profile) {
		this.profile = profile;
	}

	public boolean isDefaultFOP() {
		return defaultFOP;
	}

	public void setDefaultFOP(boolean defaultFOP) {
		this.defaultFOP = defaultFOP;
	}
}
