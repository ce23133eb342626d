/*
 * Gson maps the JSON keys content, tag, id, lat, lon, version and timestamp onto these fields; lat
 * and lon stay strings, and tags is nullable.
 */
package com.sellarel.android.driver.data.model.osm

import com.google.gson.annotations.SerializedName

data class Node(
    @SerializedName("content")
    var content : String,
    @SerializedName("tag")
    var tags : List<Tag>? = ArrayList(),
    @SerializedName("id")
    var nodeId : String =   "",
    @SerializedName("lat")
    var _lat : String =  "",
    @SerializedName("lon")
    var _lon : String = "",
    @SerializedName("version")
    var version : String =  "",
    @SerializedName("timestamp")
    var timestamp : String =  ""
)
