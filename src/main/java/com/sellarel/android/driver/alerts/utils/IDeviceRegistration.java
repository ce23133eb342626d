/*
 * Contract for device messaging registration and sending a batched JSON-RPC call through a
 * callback.
 */
package com.sellarel.android.driver.alerts.utils;

import com.sellarel.android.driver.allshared.JsonRpcClient;

public interface IDeviceRegistration {

    void updateDriverRegistrationId();
    boolean registerDeviceForMessaging();
    void sendJsonRpcCall(JsonRpcClient.BatchCallback cb);

}
