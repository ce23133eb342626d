/*
 * Uploads every stored GPS fix in one batch through gpsJsonRpcClient, clearing the repository
 * first, then always reschedules the runnable to run again 10 seconds later.
 */
package com.sellarel.android.driver.newgps.service

import com.sellarel.android.driver.Gen
import com.sellarel.android.driver.gps.obj.GpsLocListObj

suspend fun LsGpsService.uploadGpsTask(runnable: Runnable) {

        try {

            val arrayObj = GpsLocListObj()
            val allGpsObj = iGpsLocRepository.allGpsObj

            iGpsLocRepository.deleteAll()

            // nothing stored: fall back to the last known location unless paused
            if(allGpsObj.isEmpty()) {
                // Returning here still runs the finally block, so a paused service keeps polling
                // every 10 seconds.
                if(isPaused) return

                processLastKnownLocation(UploadGpsLocationHandler(allGpsObj, this))
            }

           arrayObj.list = allGpsObj.toTypedArray()

            // The upload happens only if the list has entries at this point.
            if (arrayObj.list.isNotEmpty()) {
                debug(tag = "GPS LOCATION REPO", message = "SIZE: ${arrayObj.list.size}")
                    gpsJsonRpcClient?.uploadGPS( arrayObj,updateLastGpsUploadDate,lastGpsUploadDate)   //last gps update

            }




        } catch (e: OutOfMemoryError) {
            Gen.logError(this, 17, "LS GPS Out of Memory: ", e)
        } finally {
            // Removing pending callbacks first leaves at most one scheduled copy of the runnable.
            mHandler.removeCallbacks(runnable)
            mHandler.postDelayed(runnable, 10000)
        }

}
