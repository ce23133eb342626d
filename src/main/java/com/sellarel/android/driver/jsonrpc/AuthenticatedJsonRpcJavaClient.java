package com.sellarel.android.driver.jsonrpc;

import com.sellarel.android.driver.jsonrpc.asynctorxjava.RxJsonRpcJavaClient;

/**
 * JSON-RPC client that delegates everything to {@link RxJsonRpcJavaClient}.
 */
public class AuthenticatedJsonRpcJavaClient extends RxJsonRpcJavaClient {


    /**
     * Passes the URL straight to the parent, and this class adds no behaviour of its own.
     */
    public AuthenticatedJsonRpcJavaClient(String inRpcUrl) {
        super(inRpcUrl);

    }
}
