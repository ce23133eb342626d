/*
 * Event wrapping a GpsServiceObj; each construction prints "initialized" to stdout.
 */
package com.sellarel.android.driver.eventbus.event

data class GpsServiceEvent(val gpsServiceObj: GpsServiceObj) {
    init {
        print("initialized")
    }
}
