/*
 * Permission entry whose checked state defaults to its granted state.
 */
package com.sellarel.android.driver.data.model

data class PermissionObj(
  val title: String,
  var isGranted: Boolean,
  val show : Boolean = true,
  var isChecked: Boolean = isGranted
) {
  /**
   * Maps needRequest onto show and always seeds isChecked from granted.
   */
  constructor(permissionTitle: String, granted: Boolean, needRequest: Boolean = true) : this(permissionTitle, granted, needRequest, granted)
}
