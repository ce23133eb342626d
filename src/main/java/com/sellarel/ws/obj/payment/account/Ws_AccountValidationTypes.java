/*
 * Describes which checks apply when validating an account: account-level check kinds, user-level
 * check kinds, and a flag telling whether a password applies. It also holds an account id, a
 * company id and a list of mobile accounts. The two-argument constructor sets only the two check
 * lists, so the other fields stay null or false until set. The two nested enums name the possible
 * check kinds.
 */
package com.sellarel.ws.obj.payment.account;

import com.sellarel.ws.obj.Ws_Base;

import java.util.ArrayList;
import java.util.List;

public class Ws_AccountValidationTypes  extends Ws_Base {
	
	/**
	 * Declared as ArrayList rather than List, so the constructor and setter accept only ArrayList
	 * instances.
	 */
	private ArrayList<AccountValidationType> accountValidationTypes;//Account object validation  
	private ArrayList<EmployeeValidationType> employeeValidationTypes; //Users validation
	
	private boolean isPasswordNA; 	//true = Password not applicable.
									// false= Password applicable.
	private String acctId;
	
	private List<Ws_MobileAccount> listOfAcounts;
	
	private String compId;
	
	public Ws_AccountValidationTypes(){		
	}
	
	/**
	 * Neither list is checked for null here, and both are stored as given.
	 */
	public Ws_AccountValidationTypes(ArrayList<AccountValidationType> accountValidationTypes, ArrayList<EmployeeValidationType> employeeValidationTypes){
		setAccountValidationTypes(accountValidationTypes);
		setEmployeeValidationTypes(employeeValidationTypes);
	}
	
	
	public ArrayList<EmployeeValidationType> getEmployeeValidationTypes() {
		return employeeValidationTypes;
	}
	public ArrayList<AccountValidationType> getAccountValidationTypes() {
		return accountValidationTypes;
	}
	public boolean isPasswordNA() {
		return isPasswordNA;
	}
	public void setPasswordNA(boolean isPasswordNA) {
		this.isPasswordNA = isPasswordNA;
	}
	public String getAcctId() {
		return acctId;
	}
	public void setAcctId(String acctId) {
		this.acctId = acctId;
	}
	
	
	public void setEmployeeValidationTypes(
			ArrayList<EmployeeValidationType> employeeValidationTypes) {
		this.employeeValidationTypes = employeeValidationTypes;
	}
	public void setAccountValidationTypes(
			ArrayList<AccountValidationType> accountValidationTypes) {
		this.accountValidationTypes = accountValidationTypes;
	}


	
	
	public List<Ws_MobileAccount> getListOfAcounts() {
		return listOfAcounts;
	}
	

	public void setListOfAcounts(List<Ws_MobileAccount> listOfAcounts) {
		this.listOfAcounts = listOfAcounts;
	}
	

	public String getCompId() {
		return compId;
	}
	public void setCompId(String compId) {
		this.compId = compId;
	}
	

	public static enum EmployeeValidationType {		
		EMAIL, PHONE_NUMBER;
	}
	public static enum AccountValidationType {		
		EMPLOYEE, PASSWORD, EMAIL_DOMAIN, EMPLOYEE_ID;
	}
}
