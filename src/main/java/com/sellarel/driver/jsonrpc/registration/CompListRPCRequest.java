/*
 * Request wrapper built around a fresh CompListReq body.
 */
package com.sellarel.driver.jsonrpc.registration;

import com.sellarel.driver.jsonrpc.JsonRPCRequest;

public class CompListRPCRequest extends JsonRPCRequest<CompListReq> {

	
	public CompListRPCRequest() {
		super(new CompListReq());
	}

}
