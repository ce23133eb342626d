/*
 * Flow wrapper paired with ValidLocationUpdatesCollector. Collecting it collects the upstream and
 * drops any fix with a NaN or zero coordinate before it reaches the given collector.
 */
package com.sellarel.android.driver.newgps.service

import android.location.Location

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class ValidLocationUpdatesFlow(
    private val upstream: Flow<Location>,
) : Flow<Location> {
    override suspend fun collect(collector: FlowCollector<Location>) {
        upstream.collect(
            collector = ValidLocationUpdatesCollector(collector),
        )
    }
}
