/*
 * Collects what a customer can pay with, credit cards and accounts, plus flags for which payment
 * methods are enabled and gateway details. activeAccount is an index into the accounts list:
 * setActiveAccount sets it, and getActiveAccount resolves it, returning null when the index falls
 * outside the list. Both lists start empty, so their getters return non-null lists until a setter
 * replaces them.
 */
package com.sellarel.ws.obj.payment;

import com.sellarel.ws.obj.Ws_Base;
import com.sellarel.ws.obj.payment.account.Ws_MobileAccount;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * This class contains the list the credit cards and accounts (corp account) for a customer.
 *
 */
public class Ws_Payments extends Ws_Base { 

	private int							activeJob;		
	/**
	 * -1 means no account is selected. The value is only an index and is not checked when set.
	 */
	private int							activeAccount = -1;
	
	private boolean						cashEnabled = false;
	private boolean						ccEnabled = false;
	private boolean						corpEnabled = false;
	private boolean						ccInCar = false;
	/**
	 * askForCvv is the only flag here that starts true; every other boolean starts false.
	 */
	private boolean						askForCvv = true;
	private boolean						emailReq = false;
	private boolean 					isDefaultUseCC = false;
	private boolean						usePayrixCcGateway = false;
	/**
	 * Stays null until set, so getPayrixGatewayInfo can return null.
	 */
	private Ws_PayrixGatewayInfo payrixGatewayInfo = null;
	
	/**
	 * Starts as an empty string rather than null.
	 */
	private String compNameOnCcStatement = "";
	
	private  List<Ws_Payment> 	        creditCards;
	private List<Ws_MobileAccount> 		accounts;
	
	

	
	public Ws_Payments() {
		super();
		creditCards = new ArrayList<Ws_Payment>();
		accounts = new ArrayList<Ws_MobileAccount>();
	}

	public List<Ws_Payment> getCreditCards() {
		return creditCards;
	}


	public void setCreditCards(List<Ws_Payment> creditCards) {
		this.creditCards = creditCards;
	}



	public List<Ws_MobileAccount> getAccounts() {
		return accounts;
	}



	public void setAccounts(List<Ws_MobileAccount> accounts) {
		this.accounts = accounts;
	}

	public void setActiveAccount(int idx){
		activeAccount = idx;
	}

	public Ws_MobileAccount getActiveAccount() {
		// The bounds check returns null instead of throwing. With 3 accounts, index 2 gives the
		// third account, while -1 or 3 gives null. setAccounts keeps the old index, which may then
		// point at a different account or fall outside the new list.
		return 	(activeAccount >= 0 && activeAccount < accounts.size()) ? accounts.get(activeAccount) : null;
	}
	
	public boolean isCashEnabled() {
		return cashEnabled;
	}


	public void setCashEnabled(boolean cashEnabled) {
		this.cashEnabled = cashEnabled;
	}

	public boolean isCcEnabled() {
		return ccEnabled;
	}

	public void setCcEnabled(boolean ccEnabled) {
		this.ccEnabled = ccEnabled;
	}

	public boolean isCorpEnabled() {
		return corpEnabled;
	}

	public void setCorpEnabled(boolean corpEnabled) {
		this.corpEnabled = corpEnabled;
	}

	public boolean isCcInCar() {
		return ccInCar;
	}

	public void setCcInCar(boolean ccInCar) {
		this.ccInCar = ccInCar;
	}
	public boolean isAskForCvv() {
		return askForCvv;
	}

	public void setAskForCvv(boolean askForCvv) {
		this.askForCvv = askForCvv;
	}

	public void setEmailReq(boolean emailReq) {
		this.emailReq = emailReq;
	}

	public boolean isEmailReq() {
		return emailReq;
	}
	
	public int getActiveJob() {
		return activeJob;
	}

	public void setActiveJob(int activeJob) {
		this.activeJob = activeJob;
	}

	public boolean isDefaultUseCC() {
		return isDefaultUseCC;
	}

	public void setDefaultUseCC(boolean isDefaultUseCC) {
		this.isDefaultUseCC = isDefaultUseCC;
	}

	public boolean isUsePayrixCcGateway() {
		return usePayrixCcGateway;
	}

	public void setUsePayrixCcGateway(boolean usePayrixCcGateway) {
		this.usePayrixCcGateway = usePayrixCcGateway;
	}

	public Ws_PayrixGatewayInfo getPayrixGatewayInfo() {
		return payrixGatewayInfo;
	}

	public void setPayrixGatewayInfo(Ws_PayrixGatewayInfo payrixGatewayInfo) {
		this.payrixGatewayInfo = payrixGatewayInfo;
	}

	public String getCompNameOnCcStatement() {
		return compNameOnCcStatement;
	}

	public void setCompNameOnCcStatement(String compNameOnCcStatement) {
		this.compNameOnCcStatement = compNameOnCcStatement;
	}


}
