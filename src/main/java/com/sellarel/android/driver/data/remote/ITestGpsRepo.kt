package com.sellarel.android.driver.data.remote

import com.sellarel.android.driver.data.model.rpcobj.JsonRpcReqObj
import com.sellarel.android.driver.data.model.rpcobj.UpdateGps
import com.sellarel.android.driver.gps.GPSJsonRpcClient

interface ITestGpsRepo {

    /**
     * The outcome goes to the status callback, not a return value.
     */
    suspend fun updateGps(
        url: String,
        reqBody: JsonRpcReqObj<UpdateGps?>?,
        status: (listener: GPSJsonRpcClient.GpsUploadListener.UploadType) -> Unit
    )

    /**
     * false stops sending beta gps requests; true lets them go again.
     */
    fun stopBetaGps(isOn: Boolean)
}
