/*
 * Mutable pair of a Point and a distance value for it.
 */
package com.sellarel.android.driver.data.model.osm

import com.sellarel.android.driver.gps.obj.Point

data class NearestPointToPoint(var point : Point, var distance : Double)
