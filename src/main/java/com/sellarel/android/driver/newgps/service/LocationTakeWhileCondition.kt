package com.sellarel.android.driver.newgps.service

import android.location.Location

/**
 * Updates are collected while their coordinates are numbers; a NaN coordinate ends the stream, as for
 * the last known location.
 */
internal class LocationTakeWhileCondition : suspend (Location) -> Boolean {
    override suspend fun invoke(location: Location): Boolean = !location.latitude.isNaN() && !location.longitude.isNaN()
}
