/*
 * Setting kinds that an AppSettingClickedEvent can carry.
 */
package com.sellarel.android.driver.eventbus.event;

public enum SettingTypes {

    SWITCH_COMPANY;
}
