package com.sellarel.android.driver.eventbus.event;

/**
 * Sticky event: whether auto-accepting PTT voice calls is disabled.
 */
public class PTTVoiceCallEVent {
    private final boolean disabled;

    public PTTVoiceCallEVent(boolean disabled) {
        this.disabled = disabled;
    }

    public boolean isDisabled() {
        return disabled;
    }
}
