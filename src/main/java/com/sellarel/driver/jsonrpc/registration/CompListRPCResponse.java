/*
 * Response wrapper whose result is a CompListObj passed in directly, with no single-result
 * container.
 */
package com.sellarel.driver.jsonrpc.registration;

import com.sellarel.driver.jsonrpc.JsonRPCResponse;

public class CompListRPCResponse extends JsonRPCResponse<CompListObj> {

	public CompListRPCResponse() {
	}

	
	public CompListRPCResponse(CompListObj compList ) {
		super(compList);
	}

}
