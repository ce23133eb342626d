/*
 * Immutable event that carries a last-update timestamp and a flag saying whether the GPS location
 * was not yet initialised.
 */
package com.sellarel.android.driver.eventbus.event;

public class GpsUploadEvent {
    private final long lastUpdateDtm;
    private final boolean gpsLocNotInit;

    public GpsUploadEvent(long lastUpdateDtm, boolean gpsLocNotInit) {
        this.lastUpdateDtm = lastUpdateDtm;
        this.gpsLocNotInit = gpsLocNotInit;
    }

    public long getLastUpdateDtm() {
        return lastUpdateDtm;
    }

    public boolean isGpsLocNotInit() {
        return gpsLocNotInit;
    }
}
