/*
 * Collector decorator with the same filter as ValidLocationCollector: fixes with a NaN or zero
 * latitude or longitude never reach the wrapped collector.
 */
package com.sellarel.android.driver.newgps.service

import android.location.Location

import kotlinx.coroutines.flow.FlowCollector

internal class ValidLocationUpdatesCollector(
    private val collector: FlowCollector<Location>,
) : FlowCollector<Location> {
    override suspend fun emit(value: Location) {
        if (value.isValidLocation()) {
            collector.emit(value)
        }
    }
}
