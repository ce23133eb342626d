/*
 * Pairs a method name with an UpdateGps payload, which Gson writes under the JSON key list.
 */
package com.sellarel.android.driver.data.model.rpcobj

import com.google.gson.annotations.SerializedName

data class JsonRpcMethod<T>(@SerializedName("method") val method: String,
                        @SerializedName("list") val updateGps: UpdateGps )
