/*
 * End collector for location updates. For each fix it logs a running message and stores the fix as
 * the JSON-RPC client's current location. It then broadcasts the fix with the service context and
 * toast flag, and finally passes it to dispatchBetterGps.
 */
package com.sellarel.android.driver.newgps.service

import android.location.Location

import com.sellarel.android.driver.gps.GPSJsonRpcClient

import kotlinx.coroutines.flow.FlowCollector

internal class LocationUpdateCollector(
    private val service: LsGpsService,
) : FlowCollector<Location> {
    override suspend fun emit(location: Location) {
        service.debug(message = "GPS SERVICE IS RUNNING")
        GPSJsonRpcClient.setCurLocation(location)
        service.broadcastReceiver.broadcastLocation(
            location,
            service.baseContext,
            service.showingDebugToast,
        )
        service.dispatchBetterGps(location)
    }
}
