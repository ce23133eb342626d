/*
 * Generic holder for a list of results, where first() returns the leading item or null.
 */
package com.sellarel.driver.jsonrpc;

import java.util.ArrayList;
import java.util.List;

public class JsonRPCResponse<T> {

    private List<T> results;

    public JsonRPCResponse() {
    }

    /**
     * Wraps the single body in a new one-item list.
     */
    public JsonRPCResponse(T body) {
        List<T> list = new ArrayList<T>();
        list.add(body);
        this.setResults(list);
    }

    public List<T> getResults() {
        return results;
    }

    public void setResults(List<T> results) {
        this.results = results;
    }

    public T first() {
        // Returns null both when the list is missing and when it is empty, and a null first
        // element looks the same.
        if (results != null && results.size() > 0) {
            return results.get(0);
        }

        return null;
    }
}
