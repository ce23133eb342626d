/*
 * Sends GPS updates through the Retrofit client only while a flag set by stopBetaGps allows it,
 * and reports each sent request's outcome through one status callback.
 */
package com.sellarel.android.driver.data.remote

import com.sellarel.android.driver.data.model.rpcobj.JsonRpcReqObj
import com.sellarel.android.driver.data.model.rpcobj.UpdateGps
import com.sellarel.android.driver.gps.GPSJsonRpcClient
import javax.inject.Inject
import kotlin.coroutines.cancellation.CancellationException

/**
 * Sends GPS updates through the test GPS retrofit client and reports the upload result.
 */
class TestGpsRepo @Inject constructor(private val iLsTestGpsClient: ILsTestGpsClient) : ITestGpsRepo {

    /**
     * Starts true, so uploads go out until stopBetaGps(false) is called.
     */
    private var isBetaGpsOn = true

    override fun stopBetaGps(isOn: Boolean) {
        isBetaGpsOn = isOn
    }

    override suspend fun updateGps(url: String, reqBody: JsonRpcReqObj<UpdateGps?>?, status: (listener: GPSJsonRpcClient.GpsUploadListener.UploadType) -> Unit) {
        // A skipped call never invokes status, so the caller gets no result for it.
        if (!isBetaGpsOn) return
        try {
            var response = iLsTestGpsClient.updateGps(url, reqBody)
            // isSuccessful covers codes 200–299; any other status, such as 404, maps to
            // FAILED_ERROR_400_500.
            if (response.isSuccessful) {
                status.invoke(GPSJsonRpcClient.GpsUploadListener.UploadType.SUCCESS)
            } else {
                status.invoke(GPSJsonRpcClient.GpsUploadListener.UploadType.FAILED_ERROR_400_500)
            }
        } catch (e: CancellationException) {
            // Rethrown so coroutine cancellation propagates instead of being reported as a network
            // failure.
            throw e
        } catch (e: Exception) {
            // This is let, not ?.let, so status is still invoked when the message is null.
            e.localizedMessage.let {
                print(it)
                print(Throwable(e.localizedMessage))
                // Any other thrown exception, such as an I/O failure, is reported as FAILED_NET_ERROR.
                status.invoke(GPSJsonRpcClient.GpsUploadListener.UploadType.FAILED_NET_ERROR)
            }
        }
    }
}
