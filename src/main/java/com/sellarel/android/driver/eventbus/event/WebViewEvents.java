/*
 * Types that a WebViewEvent can carry.
 */
package com.sellarel.android.driver.eventbus.event;

public enum WebViewEvents {
  SET_GWT_CAN_PRINT, NONE;
}
