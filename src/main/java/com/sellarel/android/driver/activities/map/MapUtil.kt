/*
 * Builds a camera position centred on a point at zoom 15. Bearing and tilt are left at the
 * builder's defaults.
 */
package com.sellarel.android.driver.activities.map

import com.google.android.gms.maps.model.CameraPosition
import com.google.android.gms.maps.model.LatLng

 object MapUtil {
        fun setCameraPosition(location: LatLng): CameraPosition {
            return CameraPosition.Builder()
                .target(location)
                .zoom(15f)
                .build()
        }
    }
