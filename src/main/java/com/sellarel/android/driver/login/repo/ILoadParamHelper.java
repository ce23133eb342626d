/*
 * Contract for requesting parameters for a device id through a batch callback.
 */
package com.sellarel.android.driver.login.repo;

import com.sellarel.android.driver.allshared.JsonRpcClient;

public interface ILoadParamHelper {
    void getParams(final String deviceId, final JsonRpcClient.BatchCallback cb);
}
