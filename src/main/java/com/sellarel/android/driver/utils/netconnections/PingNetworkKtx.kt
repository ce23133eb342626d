/*
 * Reports whether the network is reachable by running one system ping on a helper thread and
 * waiting briefly for it. checkIfNetConnected collects the flow from executePingTask inside
 * runBlocking on that thread. The flow runs ping once, so the answer is true only when ping exits
 * with status 0.
 */
package com.sellarel.android.driver.utils.netconnections

import com.sellarel.android.driver.base.BaseCoroutineScope
import java.io.IOException
import javax.inject.Inject
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.async
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

class PingNetworkKtx @Inject constructor() : BaseCoroutineScope(), IPingNetworkKtx {


    override val handler = CoroutineExceptionHandler { _, cause ->
        debug(cause)
    }

    override fun isNetConnected(): Boolean{
        return checkIfNetConnected()
    }

    /**
     * Blocks the caller until the ping finishes, at most 500 ms (the caller is the main thread); a
     * ping still running then leaves the answer false.
     */
    private fun checkIfNetConnected(): Boolean {
        var netConnected = false
        val pingThread = Thread {
            runBlocking(handler) {
                    val job = async { executePingTask() }
                    job.await().collect{
                        netConnected = it
                    }
            }
        }
        pingThread.start()

        pingThread.join(500L) // WAIT FOR THE PING RESPONSE
        // When the ping outlasts the join, the thread keeps running, and its later write is never
        // seen by this call.
        return netConnected
    }

    /**
     * Nothing runs until the flow is collected, and each collection performs one ping.
     */
    fun executePingTask(): Flow<Boolean> = flow<Boolean> {
        emit(ping())
    }

    private fun ping(): Boolean {
        val runTime = Runtime.getRuntime()
        try {
            val pingProcess = runTime.exec("/system/bin/ping -c 1 google.com")
            val exitValue = pingProcess.waitFor()
            if (exitValue == 0) {
                /* Network is available */
                return true
            } else {
                /* Network is not available */
                return false
            }
        } catch (e: IOException) {
            debug(e)
        } catch (e: InterruptedException) {
            debug(e)
        }
        // Either caught exception, like any non-zero exit status, gives false.
        return false
    }

    private fun <T> debug(e: T) {
    }

    private companion object {
        private const val DELAY_TIME: Long = 5000
    }

}
