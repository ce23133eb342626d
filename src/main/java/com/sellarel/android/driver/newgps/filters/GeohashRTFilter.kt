package com.sellarel.android.driver.newgps.filters

import android.location.Location

/**
 * Real-time geohash filter: fixes falling in the same geohash cell (of the given precision) are
 * averaged. When a fix leaves the cell, the cell's average is the filtered point, provided the
 * cell held at least minPointCount fixes; otherwise the cell counts as noise.
 */
class GeohashRTFilter(private val precision: Int, private val minPointCount: Int) {
    private var cell: String? = null
    private var count = 0
    private var sumLat = 0.0
    private var sumLon = 0.0
    private var last: Location? = null

    /** Returns the averaged point of the cell this fix closes, or null. */
    fun filter(loc: Location): Location? {
        val hash = encode(loc.latitude, loc.longitude)
        var result: Location? = null
        if (hash != cell) {
            if (count >= minPointCount) {
                result = Location(last!!).apply {
                    latitude = sumLat / count
                    longitude = sumLon / count
                }
            }
            cell = hash
            count = 0
            sumLat = 0.0
            sumLon = 0.0
        }
        count++
        sumLat += loc.latitude
        sumLon += loc.longitude
        last = loc
        return result
    }

    private fun encode(lat: Double, lon: Double): String {
        val sb = StringBuilder()
        val latR = doubleArrayOf(-90.0, 90.0)
        val lonR = doubleArrayOf(-180.0, 180.0)
        var even = true
        var bits = 0
        var ch = 0
        while (sb.length < precision) {
            val r = if (even) lonR else latR
            val v = if (even) lon else lat
            val mid = (r[0] + r[1]) / 2
            ch = ch shl 1
            if (v >= mid) { ch = ch or 1; r[0] = mid } else r[1] = mid
            even = !even
            if (++bits == 5) {
                sb.append(BASE32[ch])
                bits = 0
                ch = 0
            }
        }
        return sb.toString()
    }

    companion object {
        private const val BASE32 = "0123456789bcdefghjkmnpqrstuvwxyz"
    }
}
