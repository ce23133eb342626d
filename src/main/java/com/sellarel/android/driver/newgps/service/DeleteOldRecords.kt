/*
 * Computes a cutoff two hours (7,200,000 ms) before the current time and passes it, with the
 * service, to the repository's expired-record deletion.
 */
package com.sellarel.android.driver.newgps.service

import java.util.Date
import java.util.concurrent.TimeUnit

internal fun LsGpsService.deleteOldRecords() {
    val twoHoursBack = Date().time - TimeUnit.HOURS.toMillis(2L)
    iGpsLocRepository.deleteExpiredRecords(this, twoHoursBack)
}
