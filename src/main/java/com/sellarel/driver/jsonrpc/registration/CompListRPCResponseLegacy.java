/*
 * Legacy response wrapper that takes a CompListObjLegacy directly as its result, with no
 * single-result container.
 */
package com.sellarel.driver.jsonrpc.registration;

import com.sellarel.driver.jsonrpc.JsonRPCResponse;

public class CompListRPCResponseLegacy extends JsonRPCResponse<CompListObjLegacy> {

	public CompListRPCResponseLegacy() {
	}

	
	public CompListRPCResponseLegacy(CompListObjLegacy compList ) {
		super(compList);
	}

}
