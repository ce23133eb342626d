/*
 * Reports to the server that a driver's emergency has started or ended, as a JSON-RPC batch
 * holding one call. The message object holds the phone number read through C2DMessaging, the
 * current time and a one-letter status. Gson serializes it, and the result goes under the
 * protocol's argument key. The call is made only when a non-empty RPC URL is configured. Every
 * outcome, whether a server reply, a callback error or an exception while building the request, is
 * only logged, and the method returns nothing to its caller.
 */
package com.sellarel.android.driver.allshared;

import android.content.Context;
import android.util.Log;

import com.google.android.c2dm.C2DMessaging;
import com.google.gson.Gson;
import com.sellarel.android.driver.Config;
import com.sellarel.android.driver.alerts.DriverPanicMsgObj;
import com.sellarel.android.driver.jsonrpc.AuthenticatedJsonRpcJavaClient;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONObject;

public class DriverPanic {

    private static final String TAG = DriverPanic.class.getCanonicalName();
    static public void sendDriverPanic(final Context ctx, boolean startEmerg) {

        try {

            final JsonRpcClient.Call jjc = new
                    JsonRpcClient.Call (JlimoProtocol.DriverPanic.METHOD);

            final JSONObject jo = new JSONObject ();

            // "A" starts the emergency, "E" ends it
            DriverPanicMsgObj msgObj =
                    new DriverPanicMsgObj (C2DMessaging.getPhoneNumber (ctx), new Date (),
                            startEmerg? "A" : "E");

            // The argument value is a JSON string placed inside the params object, not a nested
            // JSON object.
            String jsonObjStr = (new Gson ()).toJson (msgObj);

            jo.put (JlimoProtocol.DriverPanic.ARG, jsonObjStr);
            jjc.setParams (jo);

            List<JsonRpcClient.Call> callList = new ArrayList ();
            callList.add(jjc);

            // A null URL set or an empty URL skips sending without any log line, and nothing is
            // kept for a later attempt.
            String rpcUrl = (Config.getServerUrls() != null) ? Config.getServerUrls().SERVER_RPC_URL : null;

            if (rpcUrl != null && ! rpcUrl.isEmpty ()) {
                final AuthenticatedJsonRpcJavaClient client = new AuthenticatedJsonRpcJavaClient (rpcUrl);

                client.callBatch(callList, new JsonRpcClient.BatchCallback() {

                    public void onData(Object[] data) {
                        // Both branches only log, so a null data array is not treated as a
                        // failure.
                        if (data != null) {
                            //success
                            Log.i(TAG, "success data not null");
                        } else {
                            Log.i(TAG, "success data is null");
                        }
                    }

                    public void onError(int errorCode, JsonRpcException jsonRpcException) {
                        // Errors reported by the callback are logged and nothing is retried.
                        Log.i(TAG, "error " + jsonRpcException.getMessage());
                    }

                });
            }
        }
        catch (Throwable t) {
            // Catching Throwable keeps any failure in building or starting the request from
            // reaching the caller.
            Log.i(TAG, "Error " + t.getMessage ());
        }

    }
}
