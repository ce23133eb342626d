/*
 * Returns trips as a map from a string key to each trip's own untyped field map, null until set.
 */
package com.sellarel.api.redis.entity.livetrip;

import java.util.Map;

public class LsRedisLiveTripGetTripsResponse {

    private Map<String, Map<String, Object>> trips;

    public Map<String, Map<String, Object>> getTrips() {
        return trips;
    }

    public void setTrips(Map<String, Map<String, Object>> trips) {
        this.trips = trips;
    }
}
