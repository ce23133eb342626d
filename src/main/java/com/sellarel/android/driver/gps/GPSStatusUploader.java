/*
 * Sends the device's GPS and network provider status to the GPS RPC server as one "gpsstatus"
 * call. updateGpsStatus optionally toasts, then posts the send to the context's main looper, so
 * the request is built and sent on the main thread. Replies are parsed back into a GpsStatusObj;
 * an error text in the reply, a JSON failure or an RPC error shows a toast only when showUI is
 * set, and otherwise leaves a printed stack trace or nothing.
 */
package com.sellarel.android.driver.gps;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.sellarel.android.driver.Config;
import com.sellarel.android.driver.allshared.JsonRpcClient;
import com.sellarel.android.driver.allshared.JsonRpcException;
import com.sellarel.android.driver.gps.obj.GpsStatusObj;
import com.sellarel.android.driver.jsonrpc.AuthenticatedJsonRpcJavaClient;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

class GPSStatusUploader {

    private Context context;
    /**
     * When true, progress and error toasts are shown.
     */
    private boolean showUI;

    GPSStatusUploader(Context context, boolean showUI) {
        this.context = context;
        this.showUI = showUI;
    }

    void updateGpsStatus(final GpsStatusObj gpsStatusObj) {
        // This toast is made on the caller's thread, before the send is posted.
        if (showUI) {
            Toast.makeText(context, "Updating gps status...", Toast.LENGTH_SHORT).show();
        }

        // With no main looper, nothing is sent and no callback runs.
        Looper looper = context.getMainLooper();
        if (looper != null) {
            Handler handler = new Handler(looper);
            handler.post(() -> sendJsonRpcCallUpdateGpsStatus(gpsStatusObj, updateGpsStatus_CallBack()));
        }
    }

    private void sendJsonRpcCallUpdateGpsStatus(GpsStatusObj gpsStatusObj, JsonRpcClient.BatchCallback callback) {
        JsonRpcClient.Call gpsCall = null;
        try {
            gpsCall = new JsonRpcClient.Call("gpsstatus");

            JSONObject params = new JSONObject();
            // The status goes under the "list" key, the same key the GPS batch uses in the upload
            // call.
            params.put("list", gpsStatusObj.toJSON());
            gpsCall.setParams(params);
        } catch (JSONException e) {
            e.printStackTrace();
            return;
        }

        List<JsonRpcClient.Call> batchCallList = new ArrayList<JsonRpcClient.Call>();
        batchCallList.add(gpsCall);
        String rpcServiceUrl = "";
        if (Config.getServerUrls() != null) {
            rpcServiceUrl = Config.getServerUrls().SERVER_RPC_GPS_URL;
        }
        // A null or empty URL skips the call, including when no server URLs exist.
        if (rpcServiceUrl == null || rpcServiceUrl.isEmpty())
            return;
        new AuthenticatedJsonRpcJavaClient(rpcServiceUrl).callBatch(batchCallList,
                callback);
    }

    /**
     * Builds a fresh callback for each send; a reply whose error text is null or empty counts as
     * success and does nothing.
     */
    private JsonRpcClient.BatchCallback updateGpsStatus_CallBack() {
        JsonRpcClient.BatchCallback callBack = new JsonRpcClient.BatchCallback() {

            @Override
            public void onError(int callIndex, JsonRpcException error) {
                error.printStackTrace();

                if (showUI)
                    Toast.makeText(context, "ERROR: " + error.getMessage(), Toast.LENGTH_LONG).show();
            }

            public void onData(Object[] results) {
                Object obj = results[0];
                if (obj != null) {
                    JSONObject resultObj = (JSONObject) obj;
                    try {
                        GpsStatusObj gpsObj = new GpsStatusObj(resultObj);
                        if (gpsObj.getError() == null
                                || gpsObj.getError().equals("")) {
                            return;
                        } else {
                            if (showUI)
                                Toast.makeText(context, "ERROR: " + gpsObj.getError(),
                                        Toast.LENGTH_LONG).show();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        if (showUI)
                            Toast.makeText(context, "ERROR: " + e.getMessage(), Toast.LENGTH_LONG)
                                    .show();
                    }
                }
            }
        }; // end of callback
        return callBack;

    }
}
