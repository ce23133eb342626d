/*
 * Gson maps the content, bounds, node and way keys here; bounds is nullable, and both lists
 * default to empty.
 */
package com.sellarel.android.driver.data.model.osm

import com.google.gson.annotations.SerializedName

data class Osm(
    @SerializedName("content")
    var content : String,
    @SerializedName("bounds")
    var bounds : Bounds? = null,
    @SerializedName("node")
    var nodeList : List<Node> = ArrayList(),
    @SerializedName("way")
    var wayList : List<Way> = ArrayList()
)
