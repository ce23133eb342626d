package com.sellarel.android.driver.gochip.events;

/**
 * A card reader state by name (SCAN_STARTED, PRESENT_CARD, DECLINED, GO_CHIP_DISCONNECTED, ...).
 */
public class GoChipCardEvent {
    private final String events;

    public GoChipCardEvent(String events) {
        this.events = events;
    }

    public String getEvents() {
        return events;
    }
}
