/*
 * Single-method source of a device identifier string.
 */
package com.sellarel.android.driver.login.dependencies;

public interface ITelephonyService {
     String getDeviceId();
}
