package com.sellarel.android.driver.utils;

import android.app.Activity;

/**
 * Interface for custom menu navigation
 */

public interface INavigation {
    /**
     * custom menu navigation implementation
     */
    void onNavigate(Activity act, NavigationType navigationEvent, String statusValue);
}
