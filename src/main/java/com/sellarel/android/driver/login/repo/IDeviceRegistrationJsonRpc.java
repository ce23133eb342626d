/*
 * Contract for sending a device registration request for a company, device id and verification to
 * the URL chosen by LoginUrlType, reporting through a batch callback.
 */
package com.sellarel.android.driver.login.repo;

import android.content.Context;

import com.sellarel.android.driver.allshared.JsonRpcClient;

public  interface IDeviceRegistrationJsonRpc {
    public void processDeviceRegistrationReq(final Context ct, final String comName, final String deviceId, final String verification, boolean loadMainUrl, DeviceRegistrationJsonRpc.LoginUrlType loginUrlType, JsonRpcClient.BatchCallback cb);

}
