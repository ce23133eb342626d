/*
 * Returns the autocomplete choices for one account requirement: the option strings, the account
 * display id and a short sequence number, which reads 0 when never set.
 */
package com.sellarel.ws.obj.payment.account;

import com.sellarel.ws.obj.Ws_Base;

import java.util.List;

public class Ws_AcctAutocompleteOptionsResult extends Ws_Base{
	
	private List<String> options;
	
	private String  acctDispId;
	
	private short seq;

	public List<String> getOptions() {
		return options;
	}

	public void setOptions(List<String> options) {
		this.options = options;
	}

	public String getAcctDispId() {
		return acctDispId;
	}

	public void setAcctDispId(String acctDispId) {
		this.acctDispId = acctDispId;
	}

	public short getSeq() {
		return seq;
	}

	public void setSeq(short seq) {
		this.seq = seq;
	}

}
