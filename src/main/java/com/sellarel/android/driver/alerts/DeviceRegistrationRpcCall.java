/*
 * Builds JSON-RPC params from values kept by C2DMessaging and Config and hands them to call. call
 * sends them as a one-call batch over AuthenticatedJsonRpcJavaClient to the configured RPC URL. A
 * failure before sending, either a JSON error or a missing URL, reaches the same callback with
 * call index 0 and code 0.
 */
package com.sellarel.android.driver.alerts;

import android.content.Context;

import com.google.android.c2dm.C2DMessaging;
import com.sellarel.android.driver.Config;
import com.sellarel.android.driver.allshared.JlimoProtocol;
import com.sellarel.android.driver.allshared.JsonRpcClient;
import com.sellarel.android.driver.allshared.JsonRpcException;
import com.sellarel.android.driver.jsonrpc.AuthenticatedJsonRpcJavaClient;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Collections;

/**
 * The device's push token on the company server: send registers it ("devices.register"),
 * clearNotificationToken unregisters the device ("devices.unregister"). Results go to the callback.
 */
public class DeviceRegistrationRpcCall {

    private final Context context;
    private final JsonRpcClient.BatchCallback callback;

    public DeviceRegistrationRpcCall(Context context, JsonRpcClient.BatchCallback callback) {
        this.context = context;
        this.callback = callback;
    }

    public void send(String token) {
        try {
            JSONObject device = new JSONObject();
            // A null value drops its key, because org.json's put removes the mapping for null;
            // this covers the company before one is chosen and a null token.
            device.put("device_id", C2DMessaging.getDeviceId(context));
            device.put("verification", C2DMessaging.getVerification(context));
            device.put("device_type", Config.DEVICE_TYPE);
            device.put("registration_token", token);
            // getUUID creates and stores the installation id on its first call.
            device.put("device_uuid", C2DMessaging.getUUID(context));
            device.put("os_version", Config.getOsVersion());
            device.put("company", C2DMessaging.getSysCompName(context));
            device.put("config_version", "2");
            device.put("app_version", Config.APP_VERSION);
            JSONObject params = new JSONObject();
            params.put(JlimoProtocol.DevicesRegister.ARG_DEVICE, device);
            call(JlimoProtocol.DevicesRegister.METHOD, params);
        } catch (JSONException e) {
            callback.onError(0, new JsonRpcException(0, e.getMessage()));
        }
    }

    public void clearNotificationToken() {
        try {
            JSONObject params = new JSONObject();
            // The device is identified only by the stored device id; "" is sent when none is
            // saved.
            params.put(JlimoProtocol.DevicesUnregister.ARG_DEVICE_ID, C2DMessaging.getDeviceId(context));
            call(JlimoProtocol.DevicesUnregister.METHOD, params);
        } catch (JSONException e) {
            callback.onError(0, new JsonRpcException(0, e.getMessage()));
        }
    }

    private void call(String method, JSONObject params) {
        String url = Config.getServerUrls() != null ? Config.getServerUrls().SERVER_RPC_URL : null;
        // With no server URLs loaded or an empty RPC URL, nothing is sent and the callback is told
        // at once.
        if (url == null || url.isEmpty()) {
            callback.onError(0, new JsonRpcException(0, "Empty URL"));
            return;
        }
        new AuthenticatedJsonRpcJavaClient(url).callBatch(
                Collections.singletonList(new JsonRpcClient.Call(method, params)), callback);
    }
}
