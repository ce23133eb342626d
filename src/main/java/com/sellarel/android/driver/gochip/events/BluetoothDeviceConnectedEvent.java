/*
 * Holds one mutable flag saying whether a Bluetooth device is connected, set by the constructor
 * and changeable through its setter.
 */
package com.sellarel.android.driver.gochip.events;

public class BluetoothDeviceConnectedEvent {
    private boolean isDeviceConnected;

    public BluetoothDeviceConnectedEvent(boolean isDeviceConnected) {
        this.isDeviceConnected = isDeviceConnected;
    }

    public boolean isDeviceConnected() {
        return isDeviceConnected;
    }

    public void setDeviceConnected(boolean deviceConnected) {
        isDeviceConnected = deviceConnected;
    }
}
