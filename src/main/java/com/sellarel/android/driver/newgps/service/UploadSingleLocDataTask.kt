/*
 * Uploads only the newest stored fix by timestamp, leaving it in the repository, recording its id
 * in tempGpsLocId and setting isOneLocItemSent; with no stored fix nothing changes.
 */
package com.sellarel.android.driver.newgps.service

import com.sellarel.android.driver.gps.obj.GpsLocListObj
import com.sellarel.android.driver.gps.obj.GpsLocObj

suspend fun LsGpsService.uploadSingleLocDataTask() {

    val obj = iGpsLocRepository.latestLocationByTimeStamp
    obj?.let {

        tempGpsLocId = it.id

        val locListObj = GpsLocListObj()
        val locObjs = ArrayList<GpsLocObj?>()
        locObjs.add(it)
        // Wraps the single fix in the same list type the batch upload sends.
        locListObj.list = locObjs.toTypedArray()
        gpsJsonRpcClient?.let { client -> client.uploadGPS( locListObj,updateLastGpsUploadDate,lastGpsUploadDate)   } //last gps update

        // Set whenever a fix exists, even when gpsJsonRpcClient is null and nothing was sent.
        isOneLocItemSent = true

    }




}
