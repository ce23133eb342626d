/*
 * Publishes a location by assigning the service's shared _currentLoc on the IO dispatcher; run
 * returns before that assignment happens.
 */
package com.sellarel.android.driver.newgps.service

import android.location.Location
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

private class StoreLocationJob(private val location: Location) {
  fun run(scope: CoroutineScope) {
    scope.launch(Dispatchers.IO) {
      LsGpsService._currentLoc.value = location
    }
  }
}
