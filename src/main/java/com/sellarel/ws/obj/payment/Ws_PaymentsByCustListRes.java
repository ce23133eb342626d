/*
 * Holds payments keyed by Integer. The no-argument constructor starts an empty HashMap, while the
 * other stores the given map as is.
 */
package com.sellarel.ws.obj.payment;

import com.sellarel.ws.obj.Ws_Base;

import java.util.HashMap;
import java.util.Map;

public class Ws_PaymentsByCustListRes extends Ws_Base {
	private Map<Integer, Ws_Payments> paymentMap;
	
	public Ws_PaymentsByCustListRes() {
		paymentMap = new HashMap<>();
	}

	public Ws_PaymentsByCustListRes(final Map<Integer, Ws_Payments> paymentMap) {
		this.paymentMap = paymentMap;
	}

	public Map<Integer, Ws_Payments> getPaymentMap() {
		return paymentMap;
	}

	public void setPaymentMap(final Map<Integer, Ws_Payments> paymentMap) {
		this.paymentMap = paymentMap;
	}
}
