/*
 * Holds a LatLng together with a Way as one read-only value.
 */
package com.sellarel.android.driver.data.model.osm

import com.sellarel.api.obj.geo.LatLng

data class BestNearestPolyLines (
    val latLng: LatLng, val way : Way
)
