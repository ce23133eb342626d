/*
 * Contract for location sources: a one-shot last location, a stream of updates, and stopping them.
 */
package com.sellarel.android.driver.newgps.providers

import android.location.Location
import kotlinx.coroutines.flow.Flow

interface IFusedLocationProvider {

    fun getLastKnownLocation(): Flow<Location?>
    fun startLocationUpdate(): Flow<Location?>
    fun removeUpdates()
}
