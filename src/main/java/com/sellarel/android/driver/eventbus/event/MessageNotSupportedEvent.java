package com.sellarel.android.driver.eventbus.event;

/**
 * Mutable event bus payload carrying the unsupported-message flag.
 */
public class MessageNotSupportedEvent {
    private boolean fbMessageNotSupported;

    public MessageNotSupportedEvent(boolean fbMessageNotSupported) {
        this.fbMessageNotSupported=fbMessageNotSupported;
    }

    public boolean isFbMessageNotSupported() {
        return fbMessageNotSupported;
    }

    public void setFbMessageNotSupported(boolean fbMessageNotSupported) {
        this.fbMessageNotSupported = fbMessageNotSupported;
    }
}
