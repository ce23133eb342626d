/*
 * Lists the places providers. parse needs an exact, case-sensitive constant name and returns null
 * for null or unmatched input instead of throwing. prefs wraps a constant in a new PlacesApiPrefs.
 */
package com.sellarel.api.redis.entity;

public enum PlacesApi {
    GOOGLE,
    MAPBOX,
    LS_API,
    JLIMO_API,
    WS_JSON,
    APPLE;
    public PlacesApiPrefs prefs() {
        return new PlacesApiPrefs(this);
    }

    public static PlacesApi parse(String code) {
        for (PlacesApi c : PlacesApi.values()) {
            if (c.toString().equals(code)) {
                return c;
            }
        }
        return null;
    }

}
