/*
 * Gson model pairing an id and timestamp with lists of Nd and Tag; only content lacks a default,
 * and tagList alone may be null.
 */
package com.sellarel.android.driver.data.model.osm

import com.google.gson.annotations.SerializedName

data class Way(
    @SerializedName("content")
    var content: String,
    @SerializedName("id")
    var id: String = "",
    @SerializedName("timestamp")
    var timestamp: String = "",
    @SerializedName("nd")
    val ndList: List<Nd> = ArrayList(),
    @SerializedName("tag")
    val tagList: List<Tag>? = ArrayList()
)
