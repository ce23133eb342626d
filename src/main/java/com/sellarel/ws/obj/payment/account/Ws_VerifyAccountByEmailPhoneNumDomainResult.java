/*
 * Reports the outcome of verifying an account by email, phone or domain: whether a verification
 * code was sent, whether verification by domain is available, and a collection of customer
 * verification objects. Both flags start false and the collection stays null until set, so callers
 * must test for null before iterating.
 */
package com.sellarel.ws.obj.payment.account;

import com.sellarel.ws.obj.Ws_Base;
import com.sellarel.ws.obj.profile.Ws_ProfileVerificationObj;

import java.util.Collection;

public class Ws_VerifyAccountByEmailPhoneNumDomainResult extends Ws_Base {
	
	private boolean verificationCodeSent;
	private boolean isVerificationByDomainAvailable;
	private Collection<Ws_ProfileVerificationObj> profileList;
	
	public boolean isVerificationCodeSent() {
		return verificationCodeSent;
	}

	public void setVerificationCodeSent(boolean verificationCodeSent) {
		this.verificationCodeSent = verificationCodeSent;
	}

	public boolean isVerificationByDomainAvailable() {
		return isVerificationByDomainAvailable;
	}

	public void setVerificationByDomainAvailable(
			boolean isVerificationByDomainAvailable) {
		this.isVerificationByDomainAvailable = isVerificationByDomainAvailable;
	}

	public Collection<Ws_ProfileVerificationObj> getProfileList() {
		return profileList;
	}

	public void setProfileList(Collection<Ws_ProfileVerificationObj> profileList) {
		this.profileList = profileList;
	}

}
