/*
 * Lists the geocoding providers, each with a display name. parse is case-sensitive on the constant
 * name and falls back to LS_API for null or unknown text. prefs wraps a constant in a new
 * GeocodeApiPrefs.
 */
package com.sellarel.api.redis.entity;

public enum GeocodeApi {
    GOOGLE("Google"),
    MAPBOX("Mapbox"),
    APPLE("Apple"),
    LS_API("Sellarel API"),
    LS_API_FETCH("Sellarel");
    private String displayName;
    GeocodeApi(String displayName) {
        this.displayName = displayName;
    }
    public GeocodeApiPrefs prefs() {
        return new GeocodeApiPrefs(this);
    }

    public String getDisplayName() {
        return displayName;
    }

    public static GeocodeApi parse(String code) {
        try {
            return GeocodeApi.valueOf(code);
        } catch (NullPointerException | IllegalArgumentException ex) {
            return LS_API;
        }
    }
}
