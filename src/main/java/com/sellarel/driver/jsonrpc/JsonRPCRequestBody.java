package com.sellarel.driver.jsonrpc;

/**
 * One call of a JsonRPCRequest; subclasses add their parameters beside the method name.
 */
public class JsonRPCRequestBody {

    private String method;

    public void setMethod(String method) {
        this.method = method;
    }
}
