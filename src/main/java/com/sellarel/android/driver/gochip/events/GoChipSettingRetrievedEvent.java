/*
 * Holds one mutable flag recording whether the GoChip settings were retrieved; the constructor
 * sets it and the setter may change it later.
 */
package com.sellarel.android.driver.gochip.events;

public class GoChipSettingRetrievedEvent {
    private boolean isSettingRetrieved;

    public GoChipSettingRetrievedEvent(boolean isSettingRetrieved) {
        this.isSettingRetrieved = isSettingRetrieved;
    }

    public boolean isSettingRetrieved() {
        return isSettingRetrieved;
    }

    public void setSettingRetrieved(boolean settingRetrieved) {
        isSettingRetrieved = settingRetrieved;
    }
}
