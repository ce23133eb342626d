/*
 * One GPS sample giving speed, bearing, position, accuracy and altitude, with its time held both
 * as a String and as a Long.
 */
package com.sellarel.android.driver.data.model.rpcobj

data class GpsInfo(
    val speed: Float,
    val provider: String,
    val bearing: Float,
    val timeStamp: String,
    val timeStampL: Long,
    val longitude: Double,
    val latitude: Double,
    val accuracy: Float,
    val altitude: Double
)
