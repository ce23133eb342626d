/*
 * Holds a Way with a distance, a Point and a bearing, all read-only.
 */
package com.sellarel.android.driver.data.model.osm

import com.sellarel.android.driver.gps.obj.Point

data class BestPolyLines (
    val way : Way, val distance : Double, val point : Point, val bearing : Double)
