/*
 * Lists the directions providers. parse matches a constant name ignoring case and returns null for
 * null or unmatched text, and prefs wraps a constant in a new DirsApiPrefs.
 */
package com.sellarel.api.redis.entity;

public enum DirsApi {
    GOOGLE,
    MAPBOX,
    LS_API,
    LS_API_FETCH;
    public DirsApiPrefs prefs() {
        return new DirsApiPrefs(this);
    }

    public static DirsApi parse(String sDirsApi) {
        if (sDirsApi == null) {
            return null;
        }
        for (DirsApi f : DirsApi.values()) {
            if (f.toString().equalsIgnoreCase(sDirsApi)) {
                return f;
            }
        }
        return null;
    }
}
