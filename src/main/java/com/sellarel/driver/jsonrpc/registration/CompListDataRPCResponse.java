/*
 * Response wrapper whose result is a single-result container holding a CompListObj.
 */
package com.sellarel.driver.jsonrpc.registration;

import com.sellarel.driver.jsonrpc.JsonRPCResponse;
import com.sellarel.driver.jsonrpc.JsonRPCResponseSingleResult;

public class CompListDataRPCResponse extends JsonRPCResponse<JsonRPCResponseSingleResult<CompListObj>> {

	public CompListDataRPCResponse() {}

	/**
	 * Passes the wrapped result straight to the JsonRPCResponse constructor.
	 */
	public CompListDataRPCResponse(JsonRPCResponseSingleResult<CompListObj> result) {
		super(result);
	}


}
