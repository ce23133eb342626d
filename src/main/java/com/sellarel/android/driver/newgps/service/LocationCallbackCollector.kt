/*
 * Wraps a plain location callback as a flow collector, calling it once for each fix the flow
 * emits.
 */
package com.sellarel.android.driver.newgps.service

import android.location.Location

import kotlinx.coroutines.flow.FlowCollector

internal class LocationCallbackCollector(
    private val onCollectLocation: (Location) -> Unit,
) : FlowCollector<Location> {
    override suspend fun emit(value: Location) {
        onCollectLocation(value)
    }
}
