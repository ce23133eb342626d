/*
 * Holds GPS tuning values in one mutable data class. Every field defaults to zero or false, so the
 * no-argument constructor works.
 */
package com.sellarel.android.driver.newgps.models

/**
 * As a data class, equals, hashCode and copy cover all twelve constructor fields.
 */
data class DefaultGpsSetting(
    var accelerationDeviation: Double = 0.0,
    var gpsMinDistance: Int = 0,
    var gpsMinTime: Int = 0,
    var positionMinTime: Int = 0,
    var geoHashPrecision: Int = 0,
    var geoHashMinPointCount: Int = 0,
    var sensorFrequencyHz: Double = 0.0,
    var filterMockGpsCoordinates: Boolean = false,
    var onlyGpsSensor: Boolean = false,
    var useGpsSpeed: Boolean = false,
    var mVelFactor: Double = 0.0,
    var mPosFactor: Double = 0.0,

    )
