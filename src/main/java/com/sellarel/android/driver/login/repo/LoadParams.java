/*
 * Fetches parameters for a device by sending one params JSON-RPC call, with the device id wrapped
 * in a ParamsObj, to the server RPC URL. It first reinitializes Config's URLs for Config.SERVER,
 * then sends only if that URL is set.
 */
package com.sellarel.android.driver.login.repo;

import com.sellarel.android.driver.Config;
import com.sellarel.android.driver.alerts.ParamsObj;
import com.sellarel.android.driver.allshared.JsonRpcClient;
import com.sellarel.android.driver.jsonrpc.AuthenticatedJsonRpcJavaClient;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import org.json.JSONException;
import org.json.JSONObject;

public class LoadParams implements ILoadParamHelper{
    @Inject
    public LoadParams() {
    }
    public void getParams(final String deviceId,final com.sellarel.android.driver.allshared.JsonRpcClient.BatchCallback cb){
        sendJsonRpcCallGetParams(deviceId, cb);
    }

    private void sendJsonRpcCallGetParams(final String deviceId, final com.sellarel.android.driver.allshared.JsonRpcClient.BatchCallback cb){


        // Resets the shared Config URLs before getServerUrls is read, so any earlier URL selection
        // is replaced for every later reader.
        Config.initUrls(Config.SERVER);

        try{
            JsonRpcClient.Call call = new JsonRpcClient.Call("params");
            ParamsObj rDeviceObj = new ParamsObj();
            rDeviceObj.setDeviceId(deviceId);
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("params", rDeviceObj.toJSON());
            call.setParams(jsonObject);

            List<JsonRpcClient.Call> calls = new ArrayList<>();
            calls.add(call);

            String urlToUse ="";
            if (Config.getServerUrls() != null) {
                urlToUse = Config.getServerUrls().SERVER_RPC_URL;
            }
            // When the URL is null or empty nothing is sent and the callback is not invoked.
            if (urlToUse != null && !urlToUse.isEmpty()) {
               new AuthenticatedJsonRpcJavaClient(urlToUse).callBatch(calls, cb);
            }

        }catch(JSONException je){
            // JSON and other exceptions are only printed; the callback is not notified of them.
            je.printStackTrace();
        }catch (Exception e){
            e.printStackTrace();
        }
    }
}
