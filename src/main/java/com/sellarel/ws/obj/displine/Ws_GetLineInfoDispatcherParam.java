/*
 * Request for a dispatcher's line information, identified by employee, device and line.
 */
package com.sellarel.ws.obj.displine;

public class Ws_GetLineInfoDispatcherParam extends Ws_DispAuthParam {

	public Ws_GetLineInfoDispatcherParam(int empId, String deviceId, int lineId) {
		super(empId, deviceId, lineId);
	}

}
