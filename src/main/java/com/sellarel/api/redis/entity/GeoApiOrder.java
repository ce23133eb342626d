/*
 * Lists the geo providers, each with two flags that prefs copies into a new GeoApiPrefs together
 * with the constant name.
 */
package com.sellarel.api.redis.entity;

public enum GeoApiOrder {
    /**
     * Only the two G_ constants have uploadCache true, and LS_API is the only constant with
     * useForBidding false.
     */
    G_NO_KEY(true, true),
    G_WITH_KEY(true, true),
    LS_UTILS(true, false),
    LS_API(false, false),
    LS_API_FETCH(true, false),
    MB(true, false),
    BING(true, false),
    TOMTOM(true, false),
    APPLE(true, false);
    private boolean useForBidding;
    private boolean uploadCache;
    GeoApiOrder(boolean useForBidding,
                boolean uploadCache) {
        this.useForBidding = useForBidding;
        this.uploadCache = uploadCache;
    }
    public GeoApiPrefs prefs() {
        GeoApiPrefs result = new GeoApiPrefs();
        result.setCode(name());
        result.setUseForBidding(useForBidding);
        result.setUploadCache(uploadCache);
        return result;
    }
    public static GeoApiOrder parse(String apiCode) {
        try {
            return GeoApiOrder.valueOf(apiCode);
        } catch (NullPointerException | IllegalArgumentException e) {
            // Null, an unknown name or a lower-case spelling all fall back to LS_API instead of
            // throwing.
            return LS_API;
        }
    }
}
