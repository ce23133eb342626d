/*
 * Holds one mutable flag asking whether the GoChip should be initialised, set by the constructor
 * or setter.
 */
package com.sellarel.android.driver.gochip.events;

public class InitGoChipEvent {
    private boolean initGoChip;

    public InitGoChipEvent(boolean initGoChip) {
        this.initGoChip = initGoChip;
    }

    public boolean isInitGoChip() {
        return initGoChip;
    }

    public void setInitGoChip(boolean initGoChip) {
        this.initGoChip = initGoChip;
    }
}
