/*
 * Top-level request body, which Gson writes as a calls array of methods.
 */
package com.sellarel.android.driver.data.model.rpcobj

import com.google.gson.annotations.SerializedName

data class JsonRpcReqObj<T>(@SerializedName("calls") val calls: List<JsonRpcMethod<T>>)
