/*
 * Uploads the buffered better locations to the GPS RPC URL and reacts to the status. Success
 * stores or deletes rows and broadcasts availability. Either failure broadcasts unavailability and
 * stores gpsLocObjList with false. The buffer is cleared after updateGps returns.
 */
package com.sellarel.android.driver.newgps.service

import com.sellarel.android.driver.Config
import com.sellarel.android.driver.Gen
import com.sellarel.android.driver.gps.GPSJsonRpcClient.GpsUploadListener.UploadType

internal class UploadBetaGpsJob(private val service: LsGpsService) {
  suspend fun run() {
    "".let { s ->
      if (Config.getServerUrls() != null) Config.getServerUrls().SERVER_RPC_GPS_URL
      else s
    }?.let { serverUrl ->
      service.iTestGpsRepo.updateGps(serverUrl, service.getGpsReqObj(service.betterLocationList)) { status ->
        when (status) {
          UploadType.SUCCESS -> {
            // When isOneLocItemSent is set, only the row tempGpsLocId names is deleted and the
            // flag is reset, instead of storing the batch.
            if (service.isOneLocItemSent) {
              if (service.tempGpsLocId != null) service.iGpsLocRepository.deleteOneItem(service.tempGpsLocId!!, service)
              service.isOneLocItemSent = false
            } else {
              service.storeAndUpdateGpsLoc(service.gpsLocObjList, true)
            }
            service.broadcastReceiver.broadcastMessage("gps.available", service.baseContext, service.showingDebugToast)
            service.iSharedPrefService.setLastGpsUploadTime(service.lastGpsUploadDate)
          }

          UploadType.FAILED_NET_ERROR -> {
            service.broadcastReceiver.broadcastMessage("gps.unavailable", service.baseContext, service.showingDebugToast)
            service.iSharedPrefService.setLastGpsUploadTime(service.lastGpsUploadDate)
            service.storeAndUpdateGpsLoc(service.gpsLocObjList, false) // Store instead of discard
            Gen.logError(service, 16, "Gps Unavailable ", null)
          }

          UploadType.FAILED_ERROR_400_500 -> {
            service.broadcastReceiver.broadcastMessage("gps.unavailable", service.baseContext, service.showingDebugToast)
            service.iSharedPrefService.setLastGpsUploadTime(service.lastGpsUploadDate)
            service.storeAndUpdateGpsLoc(service.gpsLocObjList, false) //store it. Do not discard it
            // Only a batch of two or more items leads to uploadSingleLocData.
            if (service.gpsLocObjList.size > 1) service.uploadSingleLocData() // if error,bring one item at a time
          }

          else -> {}
        }
      }
    }
    // Runs for every status and also when the upload is skipped.
    synchronized(service.betterLocationList) {
      service.betterLocationList.clear()
    }
  }
}
