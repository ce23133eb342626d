/*
 * Contract for a location source: create the system manager, register a callback for fixes, remove
 * the callbacks, and read the last known fix.
 */
package com.sellarel.android.driver.gps.utils;

import android.location.Location;

public interface ILocationManagerListener {

    void setupLocationManager();

    void setupLocationListeners(LocationManagerListener.LocationManagerCallback listener, boolean isDebugEnabled);

    void removeListeners(boolean isDebugEnabled);

    Location getLastKnownLocation();
}
