package com.sellarel.android.driver.newgps.manager;

/**
 * Location manager of the new GPS service, bound in ApplicationModule.
 */
public interface ILsGpsLocationManager {
}
