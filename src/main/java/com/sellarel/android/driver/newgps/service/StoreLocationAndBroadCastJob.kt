/*
 * Saves one location through the service's repository, then broadcasts it using the service's base
 * context and debug-toast flag.
 */
package com.sellarel.android.driver.newgps.service

import android.location.Location

internal class StoreLocationAndBroadCastJob(private val service: LsGpsService, private val location: Location) {
  fun run() {
    service.iGpsLocRepository.insertGpsLoc(location, {}, service)
    service.broadcastReceiver.broadcastLocation(location, service.baseContext, service.showingDebugToast)
  }
}
