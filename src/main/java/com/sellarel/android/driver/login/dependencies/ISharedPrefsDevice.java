/*
 * Stores the device id and a verification value kept per company code.
 */
package com.sellarel.android.driver.login.dependencies;

public interface ISharedPrefsDevice {
     void setDeviceId(String deviceId);
     String getDeviceId();
     String getVerification(String companyCd);
     void setVerification(String companyCd, String newVerId);

 }
