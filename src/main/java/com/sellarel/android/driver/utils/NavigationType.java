package com.sellarel.android.driver.utils;

/**
 * Which navigation the page asked for.
 */
public enum NavigationType {
    NAVIGATE_NEW,
    GOOGLE,
    WAZE
}
