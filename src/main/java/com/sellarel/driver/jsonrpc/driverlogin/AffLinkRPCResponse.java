/*
 * Narrows the generic response to a list of single-result wrappers around AffLinkObj, so
 * first().getData() yields the link object when a result exists.
 */
package com.sellarel.driver.jsonrpc.driverlogin;

import com.sellarel.driver.jsonrpc.JsonRPCResponse;
import com.sellarel.driver.jsonrpc.JsonRPCResponseSingleResult;

public class AffLinkRPCResponse extends JsonRPCResponse<JsonRPCResponseSingleResult<AffLinkObj>> {

    public AffLinkRPCResponse() {
    }

    public AffLinkRPCResponse(JsonRPCResponseSingleResult<AffLinkObj> aff_link) {
        super(aff_link);
    }
}
