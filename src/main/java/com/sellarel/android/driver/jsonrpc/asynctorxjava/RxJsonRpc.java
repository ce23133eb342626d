/*
 * Holds one batch of calls with its callback and passes both to an IRxJsonRpc when startNetworking
 * is called. With RxJsonRpcJavaClient as that IRxJsonRpc, startNetworking only builds a lazy
 * Observable, so no request is sent until the Observable is subscribed.
 */
package com.sellarel.android.driver.jsonrpc.asynctorxjava;

import com.sellarel.android.driver.allshared.JsonRpcClient;
import com.sellarel.android.driver.jsonrpc.asynctorxjava.model.RxJsonRpcResponse;

import io.reactivex.Observable;

import java.util.List;

public class RxJsonRpc {

    private IRxJsonRpc observableListener;

    private List<JsonRpcClient.Call> calls;

    private JsonRpcClient.BatchCallback batchCallback;

    RxJsonRpc(List<JsonRpcClient.Call> calls, JsonRpcClient.BatchCallback batchCallback, IRxJsonRpc observableListener){
        this.calls = calls;
        this.batchCallback = batchCallback;
        this.observableListener = observableListener;
    }

    public List<JsonRpcClient.Call> getCalls() {
        return calls;
    }

    Observable<RxJsonRpcResponse> startNetworking() {
        return observableListener.generateNetworkTask(calls, batchCallback);
    }


}
