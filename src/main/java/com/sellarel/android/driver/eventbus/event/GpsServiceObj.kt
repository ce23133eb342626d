/*
 * Value pairing a service name with an isTerminate flag.
 */
package com.sellarel.android.driver.eventbus.event

data class GpsServiceObj(
    val serviceName: String,
     val isTerminate: Boolean
)
