/*
 * Carries the outcome of saving a form of payment back to a web service caller as a plain bean:
 * the payment type, whether it became the default, its sequence number, a display string, the
 * last-four text, a fraud status object and two verification flags. Callers either fill it field
 * by field through the setters or use the four-argument constructor, which routes through the same
 * setters. Fields the constructor does not cover keep their defaults: null for objects and false
 * for flags.
 */
package com.sellarel.ws.obj.payment;

import com.sellarel.ws.obj.Ws_Base;

public class Ws_SavePaymentResult extends Ws_Base {
	
	private String paymentType;
	private boolean isDefault=false;
	private int fopSeqNum;
	private Ws_CCFraudStatusResult ccFraudStatus;
	private String displayStr;
	private boolean ccAuthAmtVerificationPending=false;
	private boolean verificationAuthExists=false;
	private String lastFourStr;
	
	public Ws_SavePaymentResult() {
	}


	/**
	 * Leaves ccFraudStatus and lastFourStr null and both verification flags false; set them
	 * afterwards when needed.
	 */
	public Ws_SavePaymentResult(String paymentType, boolean isDefault, int fopSeqNum,
			String displayStr) {
		setPaymentType(paymentType);
		setDefault(isDefault);
		setFopSeqNum(fopSeqNum);
		setDisplayStr(displayStr);
	}
	

	public String getPaymentType() {
		return paymentType;
	}

	public void setPaymentType(String paymentType) {
		this.paymentType = paymentType;
	}

	public boolean isDefault() {
		return isDefault;
	}

	public void setDefault(boolean isDefault) {
		this.isDefault = isDefault;
	}

	public int getFopSeqNum() {
		return fopSeqNum;
	}

	public void setFopSeqNum(int fopSeqNum) {
		this.fopSeqNum = fopSeqNum;
	}


	public String getDisplayStr() {
		return displayStr;
	}


	public void setDisplayStr(String displayStr) {
		this.displayStr = displayStr;
	}


	public Ws_CCFraudStatusResult getCcFraudStatus() {
		return ccFraudStatus;
	}


	public void setCcFraudStatus(Ws_CCFraudStatusResult ccFraudStatus) {
		this.ccFraudStatus = ccFraudStatus;
	}


	public boolean isCcAuthAmtVerificationPending() {
		return ccAuthAmtVerificationPending;
	}


	public void setCcAuthAmtVerificationPending(boolean ccAuthAmtVerificationPending) {
		this.ccAuthAmtVerificationPending = ccAuthAmtVerificationPending;
	}


	public boolean isVerificationAuthExists() {
		return verificationAuthExists;
	}


	public void setVerificationAuthExists(boolean verificationAuthExists) {
		this.verificationAuthExists = verificationAuthExists;
	}


	public String getLastFourStr() {
		return lastFourStr;
	}


	public void setLastFourStr(String lastFourStr) {
		this.lastFourStr = lastFourStr;
	}
	
}
