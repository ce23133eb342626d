package com.sellarel.android.driver.gps.obj

/**
 * A plane point for the OSM polyline maths: x and y hold latitude and longitude.
 */
class Point(var x: Double, var y: Double)
