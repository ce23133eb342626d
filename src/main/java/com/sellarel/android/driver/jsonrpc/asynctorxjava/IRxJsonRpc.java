/*
 * Declares the contract for turning a list of calls and their batch callback into an Observable
 * that yields one parsed batch response.
 */
package com.sellarel.android.driver.jsonrpc.asynctorxjava;

import com.sellarel.android.driver.allshared.JsonRpcClient;
import com.sellarel.android.driver.jsonrpc.asynctorxjava.model.RxJsonRpcResponse;

import io.reactivex.Observable;

import java.util.List;

public interface IRxJsonRpc {
    Observable<RxJsonRpcResponse> generateNetworkTask(List<JsonRpcClient.Call> calls, JsonRpcClient.BatchCallback batchCallback);
}
