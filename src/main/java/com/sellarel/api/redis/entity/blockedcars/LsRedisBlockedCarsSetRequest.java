/*
 * Pairs an aff id with a map of blocked-car lists keyed by string, the same shape the get response
 * returns.
 */
package com.sellarel.api.redis.entity.blockedcars;

import java.util.List;
import java.util.Map;

public class LsRedisBlockedCarsSetRequest {

    private String affId;
    private Map<String, List<LsRedisBlockedCar>> blockedCars;

    public LsRedisBlockedCarsSetRequest() {
    }

    public LsRedisBlockedCarsSetRequest(String affId, Map<String, List<LsRedisBlockedCar>> blockedCars) {
        this.affId = affId;
        // The map reference is stored as passed, not copied, so later changes made by the caller
        // show through here.
        this.blockedCars = blockedCars;
    }

    public Map<String, List<LsRedisBlockedCar>> getBlockedCars() {
        return blockedCars;
    }

    public String getAffId() {
        return affId;
    }
}
