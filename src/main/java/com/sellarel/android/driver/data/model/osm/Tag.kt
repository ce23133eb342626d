/*
 * Holds one key/value pair that Gson reads from the JSON fields k and v.
 */
package com.sellarel.android.driver.data.model.osm

import com.google.gson.annotations.SerializedName

data class Tag @JvmOverloads constructor(
    @SerializedName("k")
    var k: String = "",
    @SerializedName("v")
    var v: String = ""
)
