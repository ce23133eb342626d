/*
 * Declares the login flow's entry points: start or refresh, device-id queries and a Firebase token
 * reset.
 */
package com.sellarel.android.driver.login;

public interface ILoginFlow {

    void startAppOrRefresh();

    String getDeviceId();

    boolean isDeviceIdFromSimCard();

    void resetFirebaseRegistration();

}
