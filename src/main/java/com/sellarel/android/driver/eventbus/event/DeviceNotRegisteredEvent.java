/*
 * Mutable event with one flag that tells subscribers whether the device is reported as not
 * registered.
 */
package com.sellarel.android.driver.eventbus.event;

public class DeviceNotRegisteredEvent {
    private boolean isDeviceNotRegistered;


    public DeviceNotRegisteredEvent(boolean isDeviceNotRegistered) {
        this.isDeviceNotRegistered = isDeviceNotRegistered;
    }

    public boolean isDeviceNotRegistered() {
        return isDeviceNotRegistered;
    }

    public void setDeviceNotRegistered(boolean deviceNotRegistered) {
        isDeviceNotRegistered = deviceNotRegistered;
    }
}
