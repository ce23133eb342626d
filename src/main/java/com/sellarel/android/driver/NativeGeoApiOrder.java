package com.sellarel.android.driver;

/**
 * Specifies a primary package that can be used for geocoding operations.
 */
public enum NativeGeoApiOrder {

    /**
     * Google Geocoding Api, Keyless
     */
    G_NO_KEY,

    /**
     * Google Geocoding Api, With Key
     */
    G_WITH_KEY,

    /**
     * Sellarel Utils Geocoding Api
     */
    LS_UTILS,

    /**
     * Sellarel Api
     */
    LS_API,

    /**
     * Sellarel Api, fetch
     */
    LS_API_FETCH,

    MB,

    /**
     * Unsupported
     */
    UNSUPPORTED;

    /**
     * Matches constant names exactly and case-sensitively. A null, unknown or differently cased
     * name yields UNSUPPORTED instead of the exception valueOf would throw.
     */
    public static NativeGeoApiOrder parse(String sName) {

        NativeGeoApiOrder[] arNgApi = NativeGeoApiOrder.values();

        for (NativeGeoApiOrder ngApi : arNgApi) {
            if (ngApi.name().equals(sName))
                return ngApi;
        }
        return NativeGeoApiOrder.UNSUPPORTED;
    }
}
