/*
 * Hands a callback that broadcasts each fix to the service's last-known-location processing.
 */
package com.sellarel.android.driver.newgps.service

internal suspend fun LsGpsService.broadcastLastKnownLocation() {
    processLastKnownLocation(
        BroadcastLocationCallback(this),
    )
}
