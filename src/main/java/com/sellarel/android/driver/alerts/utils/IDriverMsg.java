/*
 * Contract for updating a driver message, keyed by driver and message identifiers.
 */
package com.sellarel.android.driver.alerts.utils;

public interface IDriverMsg {

    void updateDriverMsg (final String DriverOID, final String DriverMsgID, final String msg);
}
