/*
 * Reports the result of adding an account with email verification through three flags: whether the
 * account was added, whether a verification email went out, and whether the account had already
 * been added. Each starts false, so a result that is built but never set reports that nothing was
 * done.
 */
package com.sellarel.ws.obj.payment.account;

import com.sellarel.ws.obj.Ws_Base;

public class Ws_AddAccountWithEmailVerificationResult extends Ws_Base {
	
	private boolean accountAdded=false;
	private boolean verificationEmailSent=false;
	private boolean accountAlreadyAdded=false;
	
	public boolean isAccountAdded() {
		return accountAdded;
	}
	public void setAccountAdded(boolean accountAdded) {
		this.accountAdded = accountAdded;
	}
	public boolean isVerificationEmailSent() {
		return verificationEmailSent;
	}
	public void setVerificationEmailSent(boolean verificationEmailSent) {
		this.verificationEmailSent = verificationEmailSent;
	}
	public boolean isAccountAlreadyAdded() {
		return accountAlreadyAdded;
	}
	public void setAccountAlreadyAdded(boolean accountAlreadyAdded) {
		this.accountAlreadyAdded = accountAlreadyAdded;
	}
	

}
