/*
 * Flow wrapper that does no work until collected. Each collect call collects the upstream through
 * a LocationProcessingCollector, so the service processes every fix before it reaches the given
 * collector.
 */
package com.sellarel.android.driver.newgps.service

import android.location.Location

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class LocationProcessingFlow(
    private val upstream: Flow<Location>,
    private val service: LsGpsService,
) : Flow<Location> {
    override suspend fun collect(collector: FlowCollector<Location>) {
        upstream.collect(
            LocationProcessingCollector(
                collector = collector,
                service = service,
            ),
        )
    }
}
