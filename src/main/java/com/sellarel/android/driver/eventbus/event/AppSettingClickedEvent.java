/*
 * Event that reports whether a settings item was clicked and which setting it was. Both values are
 * set in the constructor and can be replaced later.
 */
package com.sellarel.android.driver.eventbus.event;

public class AppSettingClickedEvent {
    private boolean isSettingItemClicked;
    /**
     * SettingTypes defines only SWITCH_COMPANY, so this holds that value or null.
     */
    private SettingTypes settingTypes;

    public AppSettingClickedEvent(boolean isSettingItemClicked, SettingTypes settingTypes) {
        this.isSettingItemClicked=isSettingItemClicked;
        this.settingTypes=settingTypes;
    }

    public boolean isSettingItemClicked() {
        return isSettingItemClicked;
    }

    public void setSettingItemClicked(boolean settingItemClicked) {
        isSettingItemClicked = settingItemClicked;
    }

    public SettingTypes getSettingTypes() {
        return settingTypes;
    }

    public void setSettingTypes(SettingTypes settingTypes) {
        this.settingTypes = settingTypes;
    }
}
