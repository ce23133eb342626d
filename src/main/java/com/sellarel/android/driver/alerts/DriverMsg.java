/*
 * Wraps one driver message, with the stored device id, into the params of a one-call JSON-RPC
 * batch. It sends them through AuthenticatedJsonRpcJavaClient to the configured RPC URL without
 * waiting for or reporting the outcome.
 */
package com.sellarel.android.driver.alerts;

import android.content.Context;

import com.google.android.c2dm.C2DMessaging;
import com.sellarel.android.driver.Config;
import com.sellarel.android.driver.allshared.JlimoProtocol;
import com.sellarel.android.driver.allshared.JsonRpcClient;
import com.sellarel.android.driver.allshared.JsonRpcException;
import com.sellarel.android.driver.alerts.utils.IDriverMsg;
import com.sellarel.android.driver.jsonrpc.AuthenticatedJsonRpcJavaClient;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Collections;

import javax.inject.Inject;

/**
 * Sends the page's driver message ("updatedrivermsg") to the company server. The page passes
 * (message, message type, job id).
 */
public class DriverMsg implements IDriverMsg {

    private final Context context;

    @Inject
    public DriverMsg(Context context) {
        this.context = context;
    }

    @Override
    public void updateDriverMsg(String message, String messageType, String jobId) {
        String url = Config.getServerUrls() != null ? Config.getServerUrls().SERVER_RPC_URL : null;
        // Without server URLs, or with an empty RPC URL, the message is dropped silently, with no
        // callback or error.
        if (url == null || url.isEmpty()) return;
        try {
            JSONObject msg = new JSONObject();
            msg.put("deviceId", C2DMessaging.getDeviceId(context));
            // A null message, type or job id omits its key, because org.json's put removes a
            // mapping whose value is null.
            msg.put("message", message);
            msg.put("type", messageType);
            msg.put("jobId", jobId);
            JSONObject params = new JSONObject();
            params.put(JlimoProtocol.UpdateDriverMsg.ARG, msg);
            // Both callback methods ignore their arguments, so a server error never reaches the
            // caller.
            new AuthenticatedJsonRpcJavaClient(url).callBatch(
                    Collections.singletonList(new JsonRpcClient.Call(JlimoProtocol.UpdateDriverMsg.METHOD, params)),
                    new JsonRpcClient.BatchCallback() {
                        public void onData(Object[] results) {
                        }

                        public void onError(int callIndex, JsonRpcException caught) {
                        }
                    });
        } catch (JSONException e) {
            // Only logs; the caller is not told.
            e.printStackTrace();
        }
    }
}
