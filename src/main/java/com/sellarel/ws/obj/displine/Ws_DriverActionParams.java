/*
 * Driver action request built from device, company and car id; the line id is then set through the
 * inherited setter.
 */
package com.sellarel.ws.obj.displine;

public class Ws_DriverActionParams extends Ws_DispAuthParam {

	public Ws_DriverActionParams(String deviceId, String compName, String carId, int lineId) {
		super(deviceId, compName, carId);
		setLineId(lineId);
	}
}
