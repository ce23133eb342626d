/*
 * Holds an identifier string and a list of Ws_Affiliate entries, and bases identity on the
 * identifier alone. toString turns a null id into the empty string, and equals and hashCode both
 * work from that string. So two instances with the same id are equal whatever their affiliate
 * lists hold.
 */
package com.sellarel.ws.obj.affiliate;

import java.util.ArrayList;
import java.util.List;

public class Ws_AffCarPriceRequest {

	private String affiliateCarPriceRequestId = null;// acpr PK
	/**
	 * Starts as an empty list, so the getter returns null only after setAffiliateList(null); the
	 * setter keeps the caller's list object itself.
	 */
	private List<Ws_Affiliate> affiliateList = new ArrayList<Ws_Affiliate>();

	public Ws_AffCarPriceRequest() {
	}

	public Ws_AffCarPriceRequest(String affiliateCarPriceRequestId) {
		this.affiliateCarPriceRequestId = affiliateCarPriceRequestId;
	}

	public String getAffiliateCarPriceRequestId() {
		return affiliateCarPriceRequestId;
	}

	public void setAffiliateCarPriceRequestId(String affiliateCarPriceRequestId) {
		this.affiliateCarPriceRequestId = affiliateCarPriceRequestId;
	}

	public List<Ws_Affiliate> getAffiliateList() {
		return affiliateList;
	}

	public void setAffiliateList(List<Ws_Affiliate> affiliateList) {
		this.affiliateList = affiliateList;
	}

	public String toString() {
		return affiliateCarPriceRequestId == null ? "" : affiliateCarPriceRequestId;
	}

	public boolean equals(Object obj) {
		// Two instances that both lack an id are equal, since each renders as the empty string.
		return (obj != null && ((obj instanceof Ws_AffCarPriceRequest) && obj.toString().equals(this.toString())));
	}

	public int hashCode() {
		return this.toString().hashCode();
	}

}
