/*
 * Carries a device id, a verification string, optional gps2 ids and flag, and queued GpsInfo
 * samples; ConcurrentLinkedQueue lets several threads add samples without external locking.
 */
package com.sellarel.android.driver.data.model.rpcobj

import com.google.gson.annotations.SerializedName
import java.util.concurrent.ConcurrentLinkedQueue

data class UpdateGps (
    @SerializedName("gps2CompId") val gps2CompId: String = "",
    @SerializedName("gps2CarId") val gps2CarId: String = "",
    @SerializedName("isGps2Entry") val isGps2Entry: Boolean = false,
    @SerializedName("deviceId") val deviceId: String,
    @SerializedName("verification") val verification: String,
    @SerializedName("list") val list: ConcurrentLinkedQueue<GpsInfo> = ConcurrentLinkedQueue()
)
