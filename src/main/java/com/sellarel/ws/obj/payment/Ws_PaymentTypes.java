/*
 * Holds a list of payment types. The constructor creates it empty, so getPaymentTypeList does not
 * return null and callers add to it directly.
 */
package com.sellarel.ws.obj.payment;

import com.sellarel.ws.obj.Ws_Base;

import java.util.ArrayList;
import java.util.List;

public class Ws_PaymentTypes extends Ws_Base {

	private List<Ws_PaymentType> paymentTypeList;

	public Ws_PaymentTypes() {
		super();
		paymentTypeList = new ArrayList<Ws_PaymentType>();
	}

	public List<Ws_PaymentType> getPaymentTypeList() {
		return paymentTypeList;
	}


}
