/*
 * Wraps a list of Ws_AffCarPriceRequest objects as one parameter. The constructor passes the list
 * to the setter, which stores the reference itself. Later changes to the caller's list therefore
 * show up here, and a null list stays null.
 */
package com.sellarel.ws.obj.param;

import com.sellarel.ws.obj.affiliate.Ws_AffCarPriceRequest;

import java.util.List;

public class Ws_GetAffiliateCarPriceResultParam {
	
	private List<Ws_AffCarPriceRequest> affCarPriceRequestList;
	

	public Ws_GetAffiliateCarPriceResultParam(List<Ws_AffCarPriceRequest> affCarPriceRequestList) {

		setAffCarPriceRequestList(affCarPriceRequestList);
		
		
	}


	public List<Ws_AffCarPriceRequest> getAffCarPriceRequestList() {
		return affCarPriceRequestList;
	}


	public void setAffCarPriceRequestList(List<Ws_AffCarPriceRequest> affCarPriceRequestList) {
		this.affCarPriceRequestList = affCarPriceRequestList;
	}
	
	

}
