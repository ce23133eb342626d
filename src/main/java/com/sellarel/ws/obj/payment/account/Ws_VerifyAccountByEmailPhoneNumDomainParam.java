/*
 * Bundles the inputs for verifying an account by email, phone number or domain: device id, company
 * id, account display id, email, phone, employee id, a flag asking for the customer list, a
 * customer verification object and a language code. Construction fills the first seven fields.
 * custVerificationObj and lngCode stay null until set.
 */
package com.sellarel.ws.obj.payment.account;

import com.sellarel.ws.obj.profile.Ws_ProfileVerificationObj;

public class Ws_VerifyAccountByEmailPhoneNumDomainParam {
	
	private String deviceId;
		
	private String acctDisplayId;
	
	private String compId;
		
	private String email;
	
	private String phoneNumber; //Could contain any format
	
	private String employeeId;
	
	private boolean getCustList;
	
	private Ws_ProfileVerificationObj custVerificationObj;
	
	private String lngCode;
	
	/**
	 * Shorter form for callers without an employee id: it passes null for employeeId and false for
	 * the customer-list flag. Mind the parameter order: both constructors put the company id
	 * before the display id, but the longer one inserts employeeId between them.
	 */
	public Ws_VerifyAccountByEmailPhoneNumDomainParam(String deviceId, String acctCompId, String acctDisplayId, String email, String phoneNumber) {
		this(deviceId, acctCompId,null, acctDisplayId, email, phoneNumber, false);
	}
	
	public Ws_VerifyAccountByEmailPhoneNumDomainParam(String deviceId, String acctCompId,  String employeeId, String acctDisplayId, String email, String phoneNumber, boolean isGetCustList) {
		this.deviceId=deviceId;
		this.acctDisplayId=acctDisplayId;
		this.email=email;
		this.compId=acctCompId;
		// Routed through the setter, unlike the other fields, though the setter stores the phone
		// number exactly as given.
		setPhoneNumber(phoneNumber);
		this.getCustList=isGetCustList;
		this.employeeId=employeeId;
	}

	public String getDeviceId() {
		return deviceId;
	}

	public void setDeviceId(String deviceId) {
		this.deviceId = deviceId;
	}

	public String getAcctDisplayId() {
		return acctDisplayId;
	}

	public void setAcctDisplayId(String acctDisplayId) {
		this.acctDisplayId = acctDisplayId;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getPhoneNumber() {
		return phoneNumber;
	}

	public void setPhoneNumber(String phoneNumber) {
		this.phoneNumber = phoneNumber;
	}

	public String getCompId() {
		return compId;
	}

	public void setCompId(String compId) {
		this.compId = compId;
	}

	public String getEmployeeId() {
		return employeeId;
	}

	public void setEmployeeId(String employeeId) {
		this.employeeId = employeeId;
	}
	
	public boolean isGetCustList() {
		return getCustList;
	}

	public void setGetCustList(boolean getCustList) {
		this.getCustList = getCustList;
	}

	public Ws_ProfileVerificationObj getCustVerificationObj() {
		return custVerificationObj;
	}

	public void setCustVerificationObj(
			Ws_ProfileVerificationObj custVerificationObj) {
		this.custVerificationObj = custVerificationObj;
	}

	public String getLngCode() {
		return lngCode;
	}

	public void setLngCode(String lngCode) {
		this.lngCode = lngCode;
	}
	
}
