/*
 * Holds one typed value under data and serves as the element type of list responses such as the
 * aff link response.
 */
package com.sellarel.driver.jsonrpc;

public class JsonRPCResponseSingleResult<U> {

    private U data;

    public JsonRPCResponseSingleResult() {
    }

    public JsonRPCResponseSingleResult(U data) {
        this.data = data;
    }

    public U getData() {
        return data;
    }

    public void setData(U data) {
        this.data = data;
    }
}
