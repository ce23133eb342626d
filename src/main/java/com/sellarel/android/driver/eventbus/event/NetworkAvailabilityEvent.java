package com.sellarel.android.driver.eventbus.event;

/**
 * Sticky event with the latest network state.
 */
public class NetworkAvailabilityEvent {
    private final boolean isConnected;

    public NetworkAvailabilityEvent(boolean isConnected) {
        this.isConnected = isConnected;
    }

    public boolean isConnected() {
        return isConnected;
    }
}
