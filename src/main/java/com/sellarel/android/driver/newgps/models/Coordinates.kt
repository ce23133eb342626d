package com.sellarel.android.driver.newgps.models

import kotlin.math.PI
import kotlin.math.atan
import kotlin.math.exp
import kotlin.math.ln
import kotlin.math.tan

/**
 * Spherical Mercator: degrees to metres on the plane the Kalman filter works in, and back. The
 * scale is the same along both axes, so a circle of error stays a circle.
 */
object Coordinates {
    private const val EARTH_RADIUS = 6378137.0

    fun longitudeToMeters(lon: Double): Double = EARTH_RADIUS * Math.toRadians(lon)

    fun latitudeToMeters(lat: Double): Double =
        EARTH_RADIUS * ln(tan(PI / 4 + Math.toRadians(lat) / 2))

    fun metersToGeoPoint(lonMeters: Double, latMeters: Double): GeoPoint = GeoPoint(
        Math.toDegrees(2 * atan(exp(latMeters / EARTH_RADIUS)) - PI / 2),
        Math.toDegrees(lonMeters / EARTH_RADIUS))
}
