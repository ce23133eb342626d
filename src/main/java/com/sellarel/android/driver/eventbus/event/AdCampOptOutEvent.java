/*
 * Mutable event that carries one opt-out flag, set in the constructor and changeable through the
 * setter.
 */
package com.sellarel.android.driver.eventbus.event;

public class AdCampOptOutEvent {
    private boolean isOptOut;
    public AdCampOptOutEvent(boolean isOptOut) {
        this.isOptOut=isOptOut;
    }
    public boolean isOptOut() {
        return isOptOut;
    }

    public void setOptOut(boolean optOut) {
        isOptOut = optOut;
    }
}
