/*
 * Immutable event that wraps a DirObj for subscribers to use.
 */
package com.sellarel.android.driver.eventbus.event;

import com.sellarel.android.driver.alerts.DirObj;

public class UpdateGoogleDirEvent {

    private final DirObj dirObj;

    public UpdateGoogleDirEvent(DirObj dirObj) {
        this.dirObj = dirObj;
    }

    public DirObj getDirObj() {
        return dirObj;
    }
}
