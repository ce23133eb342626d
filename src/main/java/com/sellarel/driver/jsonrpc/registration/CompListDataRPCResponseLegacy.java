/*
 * Legacy counterpart of CompListDataRPCResponse: its single-result container holds a
 * CompListObjLegacy.
 */
package com.sellarel.driver.jsonrpc.registration;

import com.sellarel.driver.jsonrpc.JsonRPCResponse;
import com.sellarel.driver.jsonrpc.JsonRPCResponseSingleResult;

public class CompListDataRPCResponseLegacy extends JsonRPCResponse<JsonRPCResponseSingleResult<CompListObjLegacy>> {

	public CompListDataRPCResponseLegacy() {}

	/**
	 * Passes the wrapped result straight to the JsonRPCResponse constructor.
	 */
	public CompListDataRPCResponseLegacy(JsonRPCResponseSingleResult<CompListObjLegacy> result) {
		super(result);
	}


}
