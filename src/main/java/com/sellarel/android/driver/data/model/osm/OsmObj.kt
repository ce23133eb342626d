/*
 * Wraps the Osm value that Gson reads from the JSON key osm.
 */
package com.sellarel.android.driver.data.model.osm

import com.google.gson.annotations.SerializedName

data class OsmObj (
    @SerializedName("osm")
    val osm : Osm
)
