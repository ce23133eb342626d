package com.sellarel.ws.obj.param;

import com.sellarel.ws.obj.Ws_Base;
import com.sellarel.ws.obj.profile.Ws_Profile;

/**
 * Request body that extends Ws_Base. Two of its fields are package-private.
 */
public class Ws_ResendActivationEmailParam extends Ws_Base {
	private String deviceId;
	/**
	 * Package-private, unlike deviceId, so classes in this package can read and write it without
	 * the accessors.
	 */
	Ws_Profile profile;
	/**
	 * False until set.
	 */
	boolean resendActivationEmail;

	/**
	 * @return the profile
	 */
	public Ws_Profile getProfile() {
		return profile;
	}

	/**
	 * @param profile
	 *            the profile to set
	 */
	public void setProfile(Ws_Profile profile) {
		this.profile = profile;
	}

	/**
	 * @return the resendActivationEmail
	 */
	public boolean isResendActivationEmail() {
		return resendActivationEmail;
	}

	/**
	 * @param resendActivationEmail
	 *            the resendActivationEmail to set
	 */
	public void setResendActivationEmail(boolean resendActivationEmail) {
		this.resendActivationEmail = resendActivationEmail;
	}

	public String getDeviceId() {
		return deviceId;
	}

	public void setDeviceId(String deviceId) {
		this.deviceId = deviceId;
	}
}
