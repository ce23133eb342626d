/*
 * Turns the service's broadcast receiver into a plain location callback. Each invocation
 * broadcasts the fix together with the service's base context and its debug-toast flag.
 */
package com.sellarel.android.driver.newgps.service

import android.location.Location

internal class BroadcastLocationCallback(private val service: LsGpsService) : (Location) -> Unit {
    override fun invoke(location: Location) {
        service.broadcastReceiver.broadcastLocation(
            location,
            service.baseContext,
            service.showingDebugToast,
        )
    }
}
