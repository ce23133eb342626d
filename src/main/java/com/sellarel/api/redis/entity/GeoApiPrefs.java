/*
 * Serializable preference entry that holds a geo provider code string and two flags. getOrder
 * builds entries from comma-separated text using each GeoApiOrder constant's own flags, and
 * getDefaultApiOrder supplies a fixed two-entry list.
 */
package com.sellarel.api.redis.entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class GeoApiPrefs implements Serializable{
    private String code;
    private boolean useForBidding;
    private boolean uploadCache;
    public GeoApiPrefs() {
    }
    public GeoApiPrefs(GeoApiOrder code,
                       boolean useForBidding,
                       boolean uploadCache) {
        this.code = code.name();
        this.useForBidding = useForBidding;
        this.uploadCache = uploadCache;
    }
    public String getCode() {
        return code;
    }
    public void setCode(String code) {
        this.code = code;
    }
    public boolean isUseForBidding() {
        return useForBidding;
    }
    public void setUseForBidding(boolean useForBidding) {
        this.useForBidding = useForBidding;
    }
    public boolean isUploadCache() {
        return uploadCache;
    }
    public void setUploadCache(boolean uploadCache) {
        this.uploadCache = uploadCache;
    }
    
    /**
     * Never returns null: a null input gives an empty list. Each token is trimmed and upper-cased,
     * and unknown or empty tokens are skipped, while duplicates are kept. For example, " mb, foo
     * ,BING" gives MB then BING.
     */
    public static List<GeoApiPrefs> getOrder(String apiOrder) {
        List<GeoApiPrefs> result = new ArrayList<>();
        if (apiOrder != null) {
            String[] arr = apiOrder.split(",");
            for (String geoApi : arr) {
                try {
                    GeoApiOrder geoApiOrd = GeoApiOrder.valueOf(geoApi.trim().toUpperCase());
                    result.add(geoApiOrd.prefs());
                } catch (IllegalArgumentException e) {
                }
            }
        }
        return result;
    }
    
    /**
     * The flags here are passed explicitly rather than taken from GeoApiOrder, so G_WITH_KEY gets
     * uploadCache false. Arrays.asList returns a fixed-size list, so add or remove on it throws.
     */
    public static List<GeoApiPrefs> getDefaultApiOrder() {
        return Arrays.asList(new GeoApiPrefs(GeoApiOrder.G_WITH_KEY, true, false),
                new GeoApiPrefs(GeoApiOrder.LS_API_FETCH, true, false));
    }

}
