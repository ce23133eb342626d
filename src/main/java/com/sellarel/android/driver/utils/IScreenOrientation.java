package com.sellarel.android.driver.utils;

import android.app.Activity;

public interface IScreenOrientation {
    /**
     * disabled is the stored "disable_orientation" setting: true locks the screen's rotation.
     */
    void setScreenOrientation(Activity activity, boolean disabled);
}
