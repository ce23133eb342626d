/*
 * Immutable bundle of GPS settings: entry and upload flags, a delay, and identifier strings.
 */
package com.sellarel.android.driver.data.model

data class GpsResBody(
  val isGps2Entry: Boolean,
  val uploadAll: Boolean,
  val responseDelay: Long,
  val deviceId: String,
  val gps2CompId: String,
  val verification: String,
  val gps2CarId: String
)
