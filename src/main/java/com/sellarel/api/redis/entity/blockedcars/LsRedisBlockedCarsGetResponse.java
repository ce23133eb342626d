/*
 * Returns blocked cars grouped as a map from a string key to a list of blocked-car records; the
 * map stays null until set.
 */
package com.sellarel.api.redis.entity.blockedcars;

import java.util.List;
import java.util.Map;

public class LsRedisBlockedCarsGetResponse {

    private Map<String, List<LsRedisBlockedCar>> blockedCars;

    public void setBlockedCars(Map<String, List<LsRedisBlockedCar>> blockedCars) {
        this.blockedCars = blockedCars;
    }

    public Map<String, List<LsRedisBlockedCar>> getBlockedCars() {
        return blockedCars;
    }
}
