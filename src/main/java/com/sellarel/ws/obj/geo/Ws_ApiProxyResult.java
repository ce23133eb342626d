/*
 * Extends Ws_Base with one string field for an API call's result text, which is null until set.
 */
package com.sellarel.ws.obj.geo;

import com.sellarel.ws.obj.Ws_Base;

public class Ws_ApiProxyResult extends Ws_Base  {
	
	private String  	apiCallResult;
	
	public String getApiCallResult() {
		return apiCallResult;
	}
	public void setApiCallResult(String apiCallResult) {
		this.apiCallResult = apiCallResult;
	}

	

}
