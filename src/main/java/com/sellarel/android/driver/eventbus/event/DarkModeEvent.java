/*
 * Mutable event with one flag telling subscribers whether dark mode is on.
 */
package com.sellarel.android.driver.eventbus.event;

public class DarkModeEvent {

    private boolean isDarkModeOn;

    public DarkModeEvent(boolean isDarkModeOn) {
        this.isDarkModeOn=isDarkModeOn;
    }

    public boolean isDarkModeOn() {
        return isDarkModeOn;
    }

    public void setDarkModeOn(boolean darkModeOn) {
        isDarkModeOn = darkModeOn;
    }
}
