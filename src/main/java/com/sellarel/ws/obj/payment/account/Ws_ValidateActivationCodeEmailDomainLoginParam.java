/*
 * Bundles the inputs for checking an activation code on an email domain login: device id, the
 * code, the account display id and the email address. It has no no-argument constructor, so it
 * must be built with all four values, though each can be replaced later through its setter.
 */
package com.sellarel.ws.obj.payment.account;

public class Ws_ValidateActivationCodeEmailDomainLoginParam {
	
	private String deviceId;
		
	private String activationCode;
	
	private String acctDispId;
	
	private String emailAddr;
	
	public Ws_ValidateActivationCodeEmailDomainLoginParam(String deviceId, String activationCode, String acctDispId, String emailAddr){
		this.deviceId=deviceId;
		this.activationCode=activationCode;
		this.acctDispId=acctDispId;
		this.emailAddr=emailAddr;
	}
	
	public String getDeviceId() {
		return deviceId;
	}
	public void setDeviceId(String deviceId) {
		this.deviceId = deviceId;
	}
	public String getAcctDispId() {
		return acctDispId;
	}
	public void setAcctDispId(String acctDispId) {
		this.acctDispId = acctDispId;
	}
	public String getActivationCode() {
		return activationCode;
	}
	public void setActivationCode(String activationCode) {
		this.activationCode = activationCode;
	}
	public String getEmailAddr() {
		return emailAddr;
	}
	public void setEmailAddr(String emailAddr) {
		this.emailAddr = emailAddr;
	}
}
