/*
 * Collects JSON-RPC results and JsonRpcException values keyed by request id in two concurrent
 * maps, so several threads can add to them at once. The getters copy the map values into new
 * lists, whose order follows the maps' iteration order rather than the order of the adds. The size
 * given to the constructor is stored and returned but never enforced.
 */
package com.sellarel.android.driver.jsonrpc.asynctorxjava.model;

import com.sellarel.android.driver.allshared.JsonRpcException;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class RxJsonRpcResponse {

    private Map<Integer, Object> responseData = new ConcurrentHashMap<>();
    private Map<Integer, JsonRpcException> exceptionHolder = new ConcurrentHashMap<>();
    private int size;


    public RxJsonRpcResponse(int size) {
        this.size = size;
    }

    public void addResponse(int requestId, Object response) {
        // A second response with the same request id replaces the first.
        responseData.put(requestId, response);
    }

    public void addExceptions(int requestId, JsonRpcException e) {
        exceptionHolder.put(requestId, e);
    }

    public List<Object> getResponseData() {
        // size is only the initial capacity: the list holds one entry per distinct request id
        // added, whether that is more or fewer than size.
        List<Object> result = new ArrayList<>(size);
        for (Map.Entry<Integer,Object> entry : responseData.entrySet())
            result.add(entry.getValue());
        return result;
    }


    public List<JsonRpcException> getListOfExceptions() {
        List<JsonRpcException> result = new ArrayList<>();
        for (Map.Entry<Integer,JsonRpcException> entry : exceptionHolder.entrySet())
            result.add(entry.getValue());
        return result;
    }


    public int getSize() {
        return size;
    }

    public JsonRpcException getException(int i) {
        // Returns null when no exception was stored for that request id.
        return exceptionHolder.get(i);
    }


}
