/*
 * Narrows the generic response to SharedParamsObj results; the one-argument constructor wraps one
 * params object in the list.
 */
package com.sellarel.driver.jsonrpc.driverlogin;

import com.sellarel.driver.jsonrpc.JsonRPCResponse;

public class ParamsRPCResponse extends JsonRPCResponse<SharedParamsObj> {

    public ParamsRPCResponse() {
    }

    public ParamsRPCResponse(SharedParamsObj params) {
        super(params);
    }
}
