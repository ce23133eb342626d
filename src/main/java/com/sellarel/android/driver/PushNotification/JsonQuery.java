/*
 * Sends one JSON-RPC call to the server RPC URL taken from Config, through an authenticated
 * client, with the given JSON object wrapped under a single params key. If Config has no URL or
 * the URL is empty, nothing is sent. A callback supplied by the caller receives the outcome; if
 * none is given, a default callback that only logs errors is used. Any throwable raised while
 * building or sending the call is printed and swallowed, so the caller gets no signal that it
 * failed.
 */
package com.sellarel.android.driver.PushNotification;

import android.util.Log;

import com.sellarel.android.driver.Config;
import com.sellarel.android.driver.allshared.JsonRpcClient;
import com.sellarel.android.driver.allshared.JsonRpcException;
import com.sellarel.android.driver.jsonrpc.AuthenticatedJsonRpcJavaClient;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class JsonQuery {

    /**
     * Sends a single JSON-RPC call to the server, with jo placed in the call's params under arg.
     * Falls back to {@link #callBack()} when no callback is given.
     *
     * @param rpcName the RPC method name
     */
    public void sendQueryToJsonRPC(String rpcName,String arg, JSONObject jo, JsonRpcClient.BatchCallback callBackFun) {
        try {

            JsonRpcClient.Call call = new JsonRpcClient.Call(rpcName);
            JSONObject params = new JSONObject();
            // For example, arg "token" with jo {"a":1} gives params {"token":{"a":1}}.
            params.put(arg, jo);

            call.setParams(params);

            // callBatch takes a list, so the single call is wrapped in a one-element list.
            List<JsonRpcClient.Call> callList = new ArrayList<JsonRpcClient.Call>();
            callList.add(call);

            // Starts empty so that a null Config.getServerUrls() falls through the URL check below
            // and skips the send.
            String serviceUrl = "";
            if (Config.getServerUrls() != null){
                serviceUrl = Config.getServerUrls().SERVER_RPC_URL;
            }

            // validate url
            if (serviceUrl != null && !serviceUrl.isEmpty()) {
                AuthenticatedJsonRpcJavaClient client = new AuthenticatedJsonRpcJavaClient(serviceUrl);

                // A new default callback is built on each call that arrives without one.
                if(callBackFun==null)
                    callBackFun=callBack();
                client.callBatch(callList, callBackFun );
            }
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    /**
     * Builds the default callback: onError logs a warning for an HTTP 403 and then prints the
     * stack trace for every error, while onData ignores the results.
     */
    public static JsonRpcClient.BatchCallback callBack() {
        return new JsonRpcClient.BatchCallback() {
            @Override
            public void onError(int pos, JsonRpcException t) {
                if (t.getHttpCode() == 403) {
                    Log.w("", "Got a 403 response, invalidating App Engine ACSID token");
                }
                t.printStackTrace();
            }
            @Override
            public void onData(Object[] result) {

            }
        };
    }

}
