/*
 * Asks for the live trips of one aff id, its only field; the empty constructor leaves it null.
 */
package com.sellarel.api.redis.entity.livetrip;

public class LsRedisLiveTripGetTripsRequest {

    private String affId;

    public LsRedisLiveTripGetTripsRequest() {
    }

    public LsRedisLiveTripGetTripsRequest(String affId) {
        this.affId = affId;
    }

    public String getAffId() {
        return affId;
    }
}
