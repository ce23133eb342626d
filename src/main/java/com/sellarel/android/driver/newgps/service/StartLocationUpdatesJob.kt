/*
 * Turns the fused provider's location stream into service processing, suspending until the
 * take-while condition stops collection or the stream completes.
 */
package com.sellarel.android.driver.newgps.service

import android.location.Location
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.takeWhile

 internal class StartLocationUpdatesJob(private val service: LsGpsService) {

     suspend fun run() {
  service.iFusedLocationProvider.startLocationUpdate()
        .filterNotNull()
        .filterIsInstance<Location>()
        .onEach { location ->
          service.processLocation(location)
        }
        .takeWhile(LocationTakeWhileCondition())
        .collect(LocationUpdateCollector(service))
  }
}
