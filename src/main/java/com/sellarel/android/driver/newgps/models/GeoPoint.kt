/*
 * Holds a mutable latitude and longitude pair, compared by reference, not value.
 */
package com.sellarel.android.driver.newgps.models

class GeoPoint(var latitude:Double, var longitude:Double)
