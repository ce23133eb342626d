/*
 * Registration request wrapper whose call list holds a RegistrationReq carrying the device. equals
 * and hashCode look only at the single call, and they treat a null list or one of any other size
 * as unequal with hash 0.
 */
package com.sellarel.driver.jsonrpc.registration;

import com.sellarel.driver.jsonrpc.JsonRPCRequest;

import java.util.Objects;

public class RegistrationRPCRequest extends JsonRPCRequest<RegistrationReq> {

	/**
	 * Leaves the call list to the superclass default, so getCalls may be null. This is why equals
	 * and hashCode check for null.
	 */
	public RegistrationRPCRequest() {
	}

	public RegistrationRPCRequest(RegistrationDeviceObj device) {
		super(new RegistrationReq());
		
		// Relies on the call list holding the body passed to super at index 0.
		getCalls().get(0).setDevice(device);
	}
	
	@Override
	public boolean equals(Object obj) {
		
		boolean isEqual = false;
		
		// Returns false unless both requests hold exactly one call. If they do, the result depends
		// only on RegistrationReq.equals for those two calls.
		if (obj != null && obj instanceof RegistrationRPCRequest) {
			RegistrationRPCRequest objReg = (RegistrationRPCRequest) obj;
			if (getCalls() != null && getCalls().size() == 1 &&
				objReg.getCalls() != null && objReg.getCalls().size() == 1) {
				isEqual = Objects.equals(getCalls().get(0), objReg.getCalls().get(0));
			}
		} 
		
		return isEqual;
	}

	@Override
	public int hashCode() {
		// Returns 0 when the list is null or its size is not one, which matches equals treating
		// those requests as unequal.
		return (getCalls() != null && getCalls().size() == 1) ? Objects.hashCode(getCalls().get(0)) : 0;
	}

	
	
}
