package com.sellarel.android.driver.newgps.models

import kotlin.math.cos
import kotlin.math.sin

/**
 * One queued reading: a GPS fix (accelerations 361.0) or a world-frame acceleration (GPS fields
 * 361.0). Items order by timestamp (elapsed-realtime ms). Accelerations arrive relative to
 * magnetic north and are turned by the declination (degrees) to true north.
 */
class SensorGpsDataItem(
    timestamp: Long,
    val gpsLat: Double,
    val gpsLon: Double,
    val gpsAlt: Double,
    absNorthAcc: Double,
    absEastAcc: Double,
    val absUpAcc: Double,
    val speed: Double,
    val course: Double,
    val posErr: Double,
    val velErr: Double,
    val declination: Double,
) : Comparable<SensorGpsDataItem> {
    val timestamp: Double = timestamp.toDouble()
    val absNorthAcc: Double
    val absEastAcc: Double

    init {
        val d = Math.toRadians(declination)
        if (absNorthAcc == NOT_INITIALIZED) {
            this.absNorthAcc = absNorthAcc
            this.absEastAcc = absEastAcc
        } else {
            this.absNorthAcc = absNorthAcc * cos(d) - absEastAcc * sin(d)
            this.absEastAcc = absEastAcc * cos(d) + absNorthAcc * sin(d)
        }
    }

    override fun compareTo(other: SensorGpsDataItem): Int = timestamp.compareTo(other.timestamp)

    companion object {
        const val NOT_INITIALIZED = 361.0
    }
}
