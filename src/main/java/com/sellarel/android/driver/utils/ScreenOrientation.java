/*
 * Locks or releases an activity's screen rotation through setRequestedOrientation.
 */
package com.sellarel.android.driver.utils;

import android.app.Activity;
import android.content.pm.ActivityInfo;

import javax.inject.Inject;

public class ScreenOrientation implements IScreenOrientation {

    @Inject
    public ScreenOrientation() {
    }

    @Override
    public void setScreenOrientation(Activity activity, boolean disabled) {
        // LOCKED holds the orientation the screen has now, and UNSPECIFIED hands the choice back
        // to the system.
        activity.setRequestedOrientation(disabled ? ActivityInfo.SCREEN_ORIENTATION_LOCKED
                : ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
    }
}
