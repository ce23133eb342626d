/*
 * Builds and sends one devices.register JSON-RPC batch describing this device: id, verification,
 * device type, push token, UUID, OS version, company, and fixed config and app version strings.
 * The target URL is chosen by LoginUrlType; a missing URL or a JSON build failure is reported
 * through the batch callback's onError with code 0 instead of sending.
 */
package com.sellarel.android.driver.login.repo;

import android.content.Context;

import com.google.android.c2dm.C2DMessaging;
import com.google.gson.Gson;
import com.sellarel.android.driver.Config;
import com.sellarel.android.driver.allshared.JsonRpcClient;
import com.sellarel.android.driver.allshared.JsonRpcException;
import com.sellarel.android.driver.jsonrpc.AuthenticatedJsonRpcJavaClient;
import com.sellarel.driver.jsonrpc.registration.RegistrationDeviceObj;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import org.json.JSONException;
import org.json.JSONObject;

public class DeviceRegistrationJsonRpc implements IDeviceRegistrationJsonRpc {
    @Inject
    public DeviceRegistrationJsonRpc() {
    }

    public void processDeviceRegistrationReq(final Context ct, final String comName, final String deviceId, final String verification, boolean loadMainUrl, LoginUrlType loginUrlType, com.sellarel.android.driver.allshared.JsonRpcClient.BatchCallback cb){

        try {

            JsonRpcClient.Call call = new JsonRpcClient.Call("devices.register");
            JSONObject params = new JSONObject();
            RegistrationDeviceObj rDeviceObj = new RegistrationDeviceObj();
            rDeviceObj.setDevice_id(deviceId);
            rDeviceObj.setVerification(verification);
            rDeviceObj.setDevice_type(Config.DEVICE_TYPE);
            rDeviceObj.setRegistration_token(C2DMessaging.getFirebaseToken(ct));
            rDeviceObj.setDevice_uuid(C2DMessaging.getUUID(ct));
            rDeviceObj.setOs_version(Config.getOsVersion());
            rDeviceObj.setCompany(comName);
            rDeviceObj.setConfig_version("2");
            rDeviceObj.setApp_version("194");

            // The device object is serialized to a string by Gson and parsed back into a
            // JSONObject so it can be nested under the device key.
            params.put("device", new JSONObject(new Gson().toJson(rDeviceObj)));
            call.setParams(params);
            List<JsonRpcClient.Call> calls = new ArrayList<>();
            calls.add(call);


            String urlToUse = "";
            // For SERVER_RPC_URL the address comes from Config, which may have no server URLs,
            // leaving the empty string.
            switch (loginUrlType) {
                case UNIVERSAL_LOGIN_URL:
                    urlToUse = "http://driver-login.example:8091/driverlogin/login";
                    break;
                case SERVER_RPC_URL:
                    if (Config.getServerUrls() != null) {
                        urlToUse = Config.getServerUrls().SERVER_RPC_URL;
                    }
                    break;
            }


            // Both a null and an empty URL count as missing, so no request is sent.
            if (urlToUse != null && !urlToUse.isEmpty()) {

              new AuthenticatedJsonRpcJavaClient(urlToUse).callBatch(calls, cb);

            } else{
                // The error is delivered synchronously on the calling thread.
                cb.onError(0, new JsonRpcException(0, "Empty URL"));
            }



        }catch(JSONException je){
            // Only JSONException is caught here; other runtime exceptions propagate to the caller
            // without reaching the callback.
            je.printStackTrace();
            cb.onError(0, new JsonRpcException(0, je.getMessage()));
        }
    }


    /**
     * Selects between the fixed universal login address and the server RPC address read from
     * Config.
     */
    public  enum LoginUrlType {UNIVERSAL_LOGIN_URL, SERVER_RPC_URL} ;
}
