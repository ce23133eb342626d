/*
 * Bundles start-up data returned to a client: init parameters, the BTH town list, payment types,
 * languages and car classes. Each part is a separate object set on its own, and any part not set
 * stays null, so readers need to check each getter.
 */
package com.sellarel.ws.obj;

import com.sellarel.ws.obj.car.Ws_CarClassList;
import com.sellarel.ws.obj.payment.Ws_PaymentTypes;

public class Ws_GetInitParamResult extends Ws_Base
{

	private Ws_InitParam initParam;
	/**
	 * The field name starts with capitals, and its accessors getBTHTownList and setBTHTownList use
	 * the same spelling.
	 */
	private Ws_BTHTownList BTHTownList;
	private Ws_PaymentTypes paymentTypes;
	private Ws_LanguageList languageList;
	private Ws_CarClassList carClassList;

	public Ws_InitParam getInitParam()
	{
		return initParam;
	}

	public void setInitParam(Ws_InitParam initParam)
	{
		this.initParam = initParam;
	}

	public Ws_BTHTownList getBTHTownList()
	{
		return BTHTownList;
	}

	public void setBTHTownList(Ws_BTHTownList BTHTownList)
	{
		this.BTHTownList = BTHTownList;
	}

	public Ws_PaymentTypes getPaymentTypes() {
		return paymentTypes;
	}

	public void setPaymentTypes(Ws_PaymentTypes paymentTypes) {
		this.paymentTypes = paymentTypes;
	}

	public Ws_LanguageList getLanguageList() {
		return languageList;
	}

	public void setLanguageList(Ws_LanguageList languageList) {
		this.languageList = languageList;
	}

	public Ws_CarClassList getCarClassList() {
		return carClassList;
	}

	public void setCarClassList(Ws_CarClassList carClassList) {
		this.carClassList = carClassList;
	}
}
