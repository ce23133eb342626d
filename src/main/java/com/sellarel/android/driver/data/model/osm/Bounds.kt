/*
 * Gson maps the JSON keys minlat, minlon, maxlat and maxlon onto these fields, which keep
 * coordinates as strings and default to empty strings.
 */
package com.sellarel.android.driver.data.model.osm

import com.google.gson.annotations.SerializedName

data class Bounds (
    @SerializedName("minlat")
    var minLat : String =  "",
    @SerializedName("minlon")
    var minlon : String =   "",
    @SerializedName("maxlat")
    var maxlat : String =   "",
    @SerializedName("maxlon")
    var maxlon : String =   ""
    )
