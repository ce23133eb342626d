/*
 * Pairs a code string with an address to verify, on top of whatever Ws_Base carries; each getter
 * returns exactly what its setter last stored.
 */
package com.sellarel.ws.obj;

public class Ws_VerifyAddressParam extends Ws_Base {

	private String fopCd;

	private Ws_Address addressForVerification;

	public String getFopCd() {
		return fopCd;
	}

	public void setFopCd(String fopCd) {
		this.fopCd = fopCd;
	}

	public Ws_Address getAddressForVerification() {
		return addressForVerification;
	}

	public void setAddressForVerification(Ws_Address addressForVerification) {
		this.addressForVerification = addressForVerification;
	}

	
}
