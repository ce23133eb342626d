/*
 * Collector decorator that forwards only fixes passing isValidLocation. For example, a fix with
 * latitude 0.0 and any longitude is dropped without notice.
 */
package com.sellarel.android.driver.newgps.service

import android.location.Location

import kotlinx.coroutines.flow.FlowCollector

internal class ValidLocationCollector(
    private val collector: FlowCollector<Location>,
) : FlowCollector<Location> {
    override suspend fun emit(value: Location) {
        if (value.isValidLocation()) {
            collector.emit(value)
        }
    }
}
