/*
 * Stops location updates by asking the service's fused provider to remove them.
 */
package com.sellarel.android.driver.newgps.service

private class StopLocationUpdatesJob(private val service: LsGpsService) {
  fun run() {
    service.iFusedLocationProvider.removeUpdates()
  }
}
