/*
 * Mutable event with one flag that tells subscribers whether the device id changed.
 */
package com.sellarel.android.driver.eventbus.event;

public class DeviceIdSaveEvent {
    private boolean isDeviceIdChanged;

    public DeviceIdSaveEvent(boolean isDeviceIdChanged) {
        this.isDeviceIdChanged = isDeviceIdChanged;
    }

    public boolean isDeviceIdChanged() {
        return isDeviceIdChanged;
    }

    public void setDeviceIdChanged(boolean deviceIdChanged) {
        isDeviceIdChanged = deviceIdChanged;
    }
}
