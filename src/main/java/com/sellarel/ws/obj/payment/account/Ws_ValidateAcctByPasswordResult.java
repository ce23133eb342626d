/*
 * Returns the verification code and account display id produced by validating an account with a
 * password; both stay null until set.
 */
package com.sellarel.ws.obj.payment.account;

import com.sellarel.ws.obj.Ws_Base;

public class Ws_ValidateAcctByPasswordResult extends Ws_Base {
	
	private String verificationCd;
	
	private String acctDispId;
	
	public String getVerificationCd() {
		return verificationCd;
	}
	public void setVerificationCd(String verificationCd) {
		this.verificationCd = verificationCd;
	}
	public String getAcctDispId() {
		return acctDispId;
	}

	public void setAcctDispId(String acctDispId) {
		this.acctDispId = acctDispId;
	}
	
	

}
