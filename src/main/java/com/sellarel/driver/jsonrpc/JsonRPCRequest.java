package com.sellarel.driver.jsonrpc;

import java.util.ArrayList;
import java.util.List;

/**
 * A JSON-RPC batch, {"calls":[...]}: the request side of JsonRPCResponse.
 */
public class JsonRPCRequest<T> {

    private List<T> calls;

    public JsonRPCRequest() {
    }

    /**
     * Wraps a single body as a one-element call list.
     */
    public JsonRPCRequest(T body) {
        calls = new ArrayList<T>();
        calls.add(body);
    }

    public List<T> getCalls() {
        return calls;
    }
}
