/*
 * Adds a password to the authentication parameters kept by Ws_DispAuthParam. Each constructor
 * passes the other arguments to the matching superclass constructor.
 */
package com.sellarel.ws.obj.displine;

public class Ws_DispLoginParam extends Ws_DispAuthParam {
	private String password;

	/**
	 * Identifies the caller by employee id and line id.
	 */
	public Ws_DispLoginParam(int empId, String password, String deviceId, int lineId) {
		super(empId, deviceId, lineId);
		this.password = password;
	}

	/**
	 * Identifies the caller by company name and car id instead.
	 */
	public Ws_DispLoginParam(String deviceId, String compName, String carId, String password) {
		super(deviceId, compName, carId);
		this.password = password;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

}
