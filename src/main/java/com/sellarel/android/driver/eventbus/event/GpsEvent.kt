/*
 * Event carrying a single flag that tells whether GPS is paused.
 */
package com.sellarel.android.driver.eventbus.event

data class GpsEvent(val isPaused: Boolean)
