/*
 * Three plain actions, START, STOP and NOTIFICATION, carrying no data.
 */
package com.sellarel.android.driver.utils

enum class ServiceActions {
    START,
    STOP,
    NOTIFICATION
}
