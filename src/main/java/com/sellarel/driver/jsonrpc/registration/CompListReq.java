/*
 * Request body that sends the "devices.register" method together with a placeholder device object.
 */
package com.sellarel.driver.jsonrpc.registration;

import com.sellarel.driver.jsonrpc.JsonRPCRequestBody;

public class CompListReq extends JsonRPCRequestBody{

	
	private CompFakeDeviceObj device;

	public CompListReq() {
		super();
		// Uses the same method name as RegistrationReq, so the server cannot tell the two requests
		// apart by method.
		setMethod("devices.register");
		setDevice(new CompFakeDeviceObj());
	}

	public CompFakeDeviceObj getDevice() {
		return device;
	}

	public void setDevice(CompFakeDeviceObj device) {
		this.device = device;
	}

	
	

}
