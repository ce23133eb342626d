/*
 * Bundles an aff id, a trip given as an untyped map of field names to values, and a list of expose
 * options.
 */
package com.sellarel.api.redis.entity.livetrip;

import java.util.List;
import java.util.Map;

public class LsRedisLiveTripExposeTripRequest {

    private String affId;
    /**
     * Values are plain Objects, so readers must cast each entry; nothing here checks keys or value
     * types.
     */
    private Map<String, Object> trip;
    private List<LsRedisLiveTripExposeOption> options;

    public LsRedisLiveTripExposeTripRequest() {
    }

    public LsRedisLiveTripExposeTripRequest(String affId, Map<String, Object> trip, List<LsRedisLiveTripExposeOption> options) {
        this.affId = affId;
        this.trip = trip;
        // Both the map and the list are kept by reference; with the empty constructor they stay
        // null.
        this.options = options;
    }

    public Map<String, Object> getTrip() {
        return trip;
    }

    public List<LsRedisLiveTripExposeOption> getOptions() {
        return options;
    }

    public String getAffId() {
        return affId;
    }
}
