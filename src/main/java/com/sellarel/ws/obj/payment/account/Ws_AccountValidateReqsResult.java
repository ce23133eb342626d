/*
 * Holds a per-account result of checking account requirements: a company id, the account display
 * id, a map from requirement sequence number to its pass or fail flag, and a list of field names
 * that failed. All four stay null until set. The setters keep the caller's map and list
 * references, so later changes made through them show here.
 */
package com.sellarel.ws.obj.payment.account;

import com.sellarel.ws.obj.Ws_Base;

import java.util.HashMap;
import java.util.List;

public class Ws_AccountValidateReqsResult  extends Ws_Base { //require or/and valid
	
	private String compId;

	private HashMap<Integer,Boolean> acctReqsValidationResult;   //Key - req seq, value validation result
	
	private String acctDispId;
	private List<String> notValidFields;
	
	
	public String getCompId() {
		return compId;
	}
	public void setCompId(String compId) {
		this.compId = compId;
	}
	public HashMap<Integer, Boolean> getAcctReqsValidationResult() {
		return acctReqsValidationResult;
	}
	public void setAcctReqsValidationResult(
			HashMap<Integer, Boolean> acctReqsValidationResult) {
		this.acctReqsValidationResult = acctReqsValidationResult;
	}
	public String getAcctDispId() {
		return acctDispId;
	}
	public void setAcctDispId(String acctDispId) {
		this.acctDispId = acctDispId;
	}
	public List<String> getNotValidFields() {
		return notValidFields;
	}
	public void setNotValidFields(List<String> notValidFields) {
		this.notValidFields = notValidFields;
	}
	 
}
