/*
 * Carries the one aff id whose blocked cars are being asked for; the empty constructor leaves it
 * null.
 */
package com.sellarel.api.redis.entity.blockedcars;

public class LsRedisBlockedCarsGetRequest {

    private String affId;

    public LsRedisBlockedCarsGetRequest() {
    }

    public LsRedisBlockedCarsGetRequest(String affId) {
        this.affId = affId;
    }

    public String getAffId() {
        return affId;
    }
}
