/*
 * Gson fills ref from the JSON key ref, kept as a string.
 */
package com.sellarel.android.driver.data.model.osm

import com.google.gson.annotations.SerializedName

data class Nd (
    @SerializedName("ref")
    var ref : String =   ""
)
