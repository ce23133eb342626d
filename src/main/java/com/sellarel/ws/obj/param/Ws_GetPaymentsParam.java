/*
 * Carries the inputs of a payments request for one deviceId, with showDetails and showReqData
 * flags. It targets either a single custId or a set of them. The constructor chosen decides which
 * of custId and custIdSet is filled.
 */
package com.sellarel.ws.obj.param;

import java.util.Set;

public class Ws_GetPaymentsParam {
	
	private String deviceId;
	private int custId;
	

	private boolean showDetails;

	/**
	 * The true default never survives construction, because both constructors overwrite it with
	 * their showReqData argument.
	 */
	private boolean showReqData = true;

	private Set<Integer> custIdSet;
	
	/**
	 * In this single-custId form, custIdSet stays null.
	 */
	public Ws_GetPaymentsParam (String deviceId,  int custId,  boolean showDetails, boolean showReqData) {
		setDeviceId(deviceId);
		setCustId(custId);
		
		setShowDetails(showDetails);
        setShowReqData(showReqData);
    }
	
	
	/**
	 * In this set form, custId stays zero and the set reference is stored as given.
	 */
	public Ws_GetPaymentsParam (String deviceId,  Set<Integer> custIdSet,  boolean showDetails, boolean showReqData) {
		setDeviceId(deviceId);
		setCustIdSet (custIdSet);
		
		setShowDetails(showDetails);
        setShowReqData(showReqData);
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


	public boolean isShowDetails() {
		return showDetails;
	}


	public void setShowDetails(boolean showDetails) {
		this.showDetails = showDetails;
	}


	public boolean isShowReqData() {
		return showReqData;
	}


	public void setShowReqData(boolean showReqData) {
		this.showReqData = showReqData;
	}


	public Set<Integer> getCustIdSet() {
		return custIdSet;
	}


	public void setCustIdSet(Set<Integer> custIdSet) {
		this.custIdSet = custIdSet;
	}
	


}
