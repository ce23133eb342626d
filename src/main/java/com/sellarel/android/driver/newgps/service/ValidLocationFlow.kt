/*
 * Flow wrapper whose collection runs the upstream through ValidLocationCollector. Downstream
 * collectors therefore only see fixes with coordinates that are neither NaN nor zero.
 */
package com.sellarel.android.driver.newgps.service

import android.location.Location

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class ValidLocationFlow(
    private val upstream: Flow<Location>,
) : Flow<Location> {
    override suspend fun collect(collector: FlowCollector<Location>) {
        upstream.collect(
            ValidLocationCollector(collector),
        )
    }
}
