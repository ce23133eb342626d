/*
 * Names one trip, by id, to hide for a given aff id; both values come from the two-argument
 * constructor, since there are no setters.
 */
package com.sellarel.api.redis.entity.livetrip;

public class LsRedisLiveTripHideTripRequest {

    private String affId;
    private String tripId;

    public LsRedisLiveTripHideTripRequest() {
    }

    public LsRedisLiveTripHideTripRequest(String affId, String tripId) {
        this.affId = affId;
        this.tripId = tripId;
    }

    public String getTripId() {
        return tripId;
    }

    public String getAffId() {
        return affId;
    }
}
