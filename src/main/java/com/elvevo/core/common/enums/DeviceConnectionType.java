package com.elvevo.core.common.enums;

/**
 * This enum represents how the device is connected
 */
public enum DeviceConnectionType {
    /**
     * The device is connected via bluetooth
     */
    BLUETOOTH,
    /**
     * The device is connected via USB.
     */
    USB,
    /**
     * The device is connected via USB HID
     */
    USB_HID,
    /**
     * The device is connected via USB CDC.
     */
    USB_CDC,
    /**
     * The device is connected via Audio
     */
    AUDIO,
}
