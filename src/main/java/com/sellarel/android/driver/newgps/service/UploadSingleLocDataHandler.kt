/*
 * Defines an error handler that takes a Throwable and ignores it.
 */
package com.sellarel.android.driver.newgps.service

val uploadSingleLocDataHandler = { e:Throwable ->


}
