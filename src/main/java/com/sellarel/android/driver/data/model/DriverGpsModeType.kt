/*
 * GPS modes, each pairing a label with the fully qualified service class name that runs it;
 * DEBUG's name is empty.
 */
package com.sellarel.android.driver.data.model

import com.sellarel.android.driver.gps.GPSLoggerService
import com.sellarel.android.driver.newgps.service.LsGpsService

enum class DriverGpsModeType(val s: String,
                             val serviceClass: String) {
  RAW("Raw", GPSLoggerService::class.java.name),
  DeviceProcess("DeviceProcess", LsGpsService::class.java.name),
  DEBUG("Debug", ""),
}
