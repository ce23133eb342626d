/*
 * Immutable event that tells subscribers to show or hide a GPS warning.
 */
package com.sellarel.android.driver.eventbus.event;

public class GpsWarningEvent {

    public enum Status {
        SHOW,
        HIDE
    }

    private final Status status;

    public GpsWarningEvent(Status status) {
        this.status = status;
    }

    public boolean showWarning() {
        return status == Status.SHOW;
    }

    /**
     * If the status is null, both this method and showWarning return false.
     */
    public boolean hideWarning() {
        return status == Status.HIDE;
    }

}
