/*
 * Declares one blocking check of whether the network answers.
 */
package com.sellarel.android.driver.utils.netconnections

interface IPingNetworkKtx {
    fun isNetConnected(): Boolean
}
