/*
 * Response wrapper whose single-result container holds the RegistrationDeviceObj returned by
 * registration.
 */
package com.sellarel.driver.jsonrpc.registration;

import com.sellarel.driver.jsonrpc.JsonRPCResponse;
import com.sellarel.driver.jsonrpc.JsonRPCResponseSingleResult;

public class RegistrationRPCResponse extends JsonRPCResponse<JsonRPCResponseSingleResult<RegistrationDeviceObj>> {

	public RegistrationRPCResponse() {
	}
	
}
