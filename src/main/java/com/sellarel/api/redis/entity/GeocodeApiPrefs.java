package com.sellarel.api.redis.entity;

import java.io.Serializable;

/**
 * One entry of CredentialsObj's geocodeOrder: the GeocodeApi name in code, as the JSON carries it.
 */
public class GeocodeApiPrefs implements Serializable {
    private String code;

    public GeocodeApiPrefs(GeocodeApi code) {
        this.code = code.name();
    }

    public String getCode() {
        return code;
    }
}
