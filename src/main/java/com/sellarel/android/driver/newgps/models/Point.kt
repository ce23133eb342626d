package com.sellarel.android.driver.newgps.models

/**
 * A data class, so two points with the same x and y are equal.
 */
data class Point(var x: Double, var y: Double)
