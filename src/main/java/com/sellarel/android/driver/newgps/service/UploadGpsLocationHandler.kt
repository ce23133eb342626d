/*
 * Acts as a location callback: each location is appended to the given list as a GpsLocObj, set as
 * GPSJsonRpcClient's current location, and broadcast through the service.
 */
package com.sellarel.android.driver.newgps.service

import android.location.Location
import com.sellarel.android.driver.gps.GPSJsonRpcClient
import com.sellarel.android.driver.gps.obj.GpsLocObj

internal class UploadGpsLocationHandler(private val list: MutableList<GpsLocObj>, private val service: LsGpsService): (Location) -> Unit {
  override fun invoke(location: Location) {
    list.add(GpsLocObj(location))
    GPSJsonRpcClient.setCurLocation(location)
    service.broadcastReceiver.broadcastLocation(location, service.baseContext, service.showingDebugToast)
  }
}
