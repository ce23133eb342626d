/*
 * Implements the IDeviceRegistration operations by handing them to DeviceRegistrationRpcCall,
 * either after fetching a fresh Firebase token or with the token stored in the c2dm preferences.
 */
package com.sellarel.android.driver.alerts;

import android.content.Context;

import com.google.android.c2dm.C2DMessaging;
import com.sellarel.android.driver.PushNotification.PushNotificationUtils;
import com.sellarel.android.driver.allshared.JsonRpcClient;
import com.sellarel.android.driver.allshared.JsonRpcException;
import com.sellarel.android.driver.alerts.utils.IDeviceRegistration;

import javax.inject.Inject;

/**
 * Registers the device's Firebase token with the company server.
 */
public class DeviceRegistration implements IDeviceRegistration {

    private final Context context;

    @Inject
    public DeviceRegistration(Context context) {
        this.context = context;
    }

    /** Fetches the Firebase token, keeps it and sends it. */
    @Override
    public boolean registerDeviceForMessaging() {
        // PushNotificationUtils passes the fresh token to DeviceRegistrationRpcCall, whose outcome
        // goes to a callback that drops it.
        new PushNotificationUtils(context).getFirebaseTokenAndExecCallback(
                new DeviceRegistrationRpcCall(context, ignoring()));
        // True only means the request was started; the outcome is not awaited.
        return true;
    }

    /** Sends the token already kept. */
    @Override
    public void updateDriverRegistrationId() {
        sendJsonRpcCall(ignoring());
    }

    @Override
    public void sendJsonRpcCall(JsonRpcClient.BatchCallback cb) {
        // Reads the stored token, which is "" when none has been saved.
        new DeviceRegistrationRpcCall(context, cb).send(C2DMessaging.getFirebaseToken(context));
    }

    /**
     * Returns a new no-op callback on each call, for callers that ignore the result.
     */
    private static JsonRpcClient.BatchCallback ignoring() {
        return new JsonRpcClient.BatchCallback() {
            public void onData(Object[] results) {
            }

            public void onError(int callIndex, JsonRpcException caught) {
            }
        };
    }
}
