/*
 * Collector decorator that runs the service's processLocation on each fix before forwarding it
 * downstream. The downstream collector receives a fix only after processing returns.
 */
package com.sellarel.android.driver.newgps.service

import android.location.Location

import kotlinx.coroutines.flow.FlowCollector

internal class LocationProcessingCollector(
    private val collector: FlowCollector<Location>,
    private val service: LsGpsService,
) : FlowCollector<Location> {
    override suspend fun emit(value: Location) {
        service.processLocation(value)
        collector.emit(value)
    }
}
