package com.sellarel.android.driver.newgps.service

import android.location.Location

// Rejects fixes with NaN or zero coordinates.
internal fun Location.isValidLocation(): Boolean =
    !latitude.isNaN() &&
        !longitude.isNaN() &&
        latitude != 0.0 &&
        longitude != 0.0
