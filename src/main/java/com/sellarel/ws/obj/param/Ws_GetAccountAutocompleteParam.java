/*
 * Carries the inputs of an account autocomplete request: custId, deviceId, compId and
 * acctDisplayId, an optional search string, a short seq and an allOptions flag. The constructor
 * used fixes the mode. The six-argument one sets a search string and leaves allOptions false. The
 * five-argument one leaves the search string null and sets allOptions true.
 */
package com.sellarel.ws.obj.param;

public class Ws_GetAccountAutocompleteParam {

	private String deviceId; 
	private int custId;
	private String compId;
	private String acctDisplayId;
	private String autocompleteSearchString;

	/**
	 * Because seq is a short, an int argument outside -32768 to 32767 needs an explicit cast
	 * before it can be passed.
	 */
	private short seq;
	/**
	 * Starts false. Only the five-argument constructor or setAllOptions turns it on.
	 */
	private boolean allOptions = false;

    /**
     * Constructor for autocomplete from pattern search from textbox
     */    
    public Ws_GetAccountAutocompleteParam(int custId, String deviceId, String compId, String acctDisplayId, String autocompleteSearchString, short seq) {
    	
    	this.setCustId(custId);
    	this.setDeviceId(deviceId);
		this.setCompId(compId);
    	this.setAcctDisplayId(acctDisplayId);
    	this.setAutocompleteSearchString(autocompleteSearchString);
    	this.setSeq(seq);
    	
    }


	/**
     * Constructor for all/the options for a given token/accountDisplayId
     */    
    public Ws_GetAccountAutocompleteParam(int custId, String deviceId, String compId, String acctDisplayId, short seq) {
    	this.setCustId(custId);
    	this.setDeviceId(deviceId);
		this.setCompId(compId);
    	this.setAcctDisplayId(acctDisplayId);
    	// Assigned directly rather than through setAllOptions. No search string is set here, so
    	// getAutocompleteSearchString returns null for objects built this way.
    	this.allOptions = true;
    	this.setSeq(seq);
    	
    }


    
    
    
	public String getDeviceId() {
		return deviceId;
	}


	public void setDeviceId(String deviceId) {
		this.deviceId = deviceId;
	}


	public int getCustId() {
		return custId;
	}


	public void setCustId(int custId) {
		this.custId = custId;
	}


	public String getCompId() {
		return compId;
	}


	public void setCompId(String compId) {
		this.compId = compId;
	}


	public String getAcctDisplayId() {
		return acctDisplayId;
	}


	public void setAcctDisplayId(String acctDisplayId) {
		this.acctDisplayId = acctDisplayId;
	}


	public String getAutocompleteSearchString() {
		return autocompleteSearchString;
	}


	public void setAutocompleteSearchString(String autocompleteSearchString) {
		this.autocompleteSearchString = autocompleteSearchString;
	}


	public short getSeq() {
		return seq;
	}

	public void setSeq(short seq) {
		this.seq = seq;
	}


	public boolean isAllOptions() {
		return allOptions;
	}


	public void setAllOptions(boolean allOptions) {
		this.allOptions = allOptions;
	}
    
}
