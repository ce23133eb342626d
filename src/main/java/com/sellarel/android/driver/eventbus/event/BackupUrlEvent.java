/*
 * Mutable event with one flag telling subscribers whether the backup URL applies.
 */
package com.sellarel.android.driver.eventbus.event;

public class BackupUrlEvent {
    private boolean isBackUpUrl;

    public BackupUrlEvent(boolean isBackUpUrl) {
        this.isBackUpUrl=isBackUpUrl;
    }

    public boolean isBackUpUrl() {
        return isBackUpUrl;
    }

    public void setBackUpUrl(boolean backUpUrl) {
        isBackUpUrl = backUpUrl;
    }
}
