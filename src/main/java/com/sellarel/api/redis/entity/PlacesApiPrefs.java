package com.sellarel.api.redis.entity;

import java.io.Serializable;

/**
 * One entry of CredentialsObj's placesOrder: the PlacesApi name in code, as the JSON carries it.
 */
public class PlacesApiPrefs implements Serializable {
    private String code;

    public PlacesApiPrefs(PlacesApi code) {
        this.code = code.name();
    }

    public String getCode() {
        return code;
    }
}
