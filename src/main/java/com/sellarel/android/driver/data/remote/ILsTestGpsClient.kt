/*
 * Retrofit endpoint that POSTs a JSON-RPC GPS update to a URL chosen by each caller.
 */
package com.sellarel.android.driver.data.remote

import com.sellarel.android.driver.data.model.rpcobj.JsonRpcReqObj
import com.sellarel.android.driver.data.model.rpcobj.UpdateGps
import okhttp3.ResponseBody
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.POST
import retrofit2.http.Url

interface ILsTestGpsClient {

    /**
     * Returning Response keeps HTTP error statuses as values rather than exceptions.
     */
    @POST
    suspend fun updateGps(@Url url: String?, @Body reqBody: JsonRpcReqObj<UpdateGps?>?): Response<ResponseBody>

}
