package com.sellarel.android.driver.eventbus.event;

/**
 * This event is used to refresh gps indication text.
 */
public class GpsIndicationTextUpdateEvent {
    private final String updateText;

    public GpsIndicationTextUpdateEvent(String updateText) {
        this.updateText = updateText;
    }

    public String getUpdateText() {
        return updateText;
    }
}
