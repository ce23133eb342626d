/*
 * Event carrying an app version string, which may be null.
 */
package com.sellarel.android.driver.eventbus.event

data class AppVersionEvent(var appVersion: String?)
