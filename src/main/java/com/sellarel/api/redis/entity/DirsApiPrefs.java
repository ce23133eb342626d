package com.sellarel.api.redis.entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * One entry of CredentialsObj's dirsOrder: the DirsApi name in code, as the JSON carries it.
 */
public class DirsApiPrefs implements Serializable {
    private String code;

    public DirsApiPrefs(DirsApi code) {
        this.code = code.name();
    }

    public String getCode() {
        return code;
    }

    /**
     * Takes comma-separated names, trimmed and case-insensitive, as GeoApiPrefs.getOrder does.
     * Unknown names are skipped. Example: "google" gives [GOOGLE]. Null gives an empty list.
     */
    public static List<DirsApiPrefs> getOrder(String apiOrder) {
        List<DirsApiPrefs> result = new ArrayList<>();
        if (apiOrder != null) {
            for (String dirsApi : apiOrder.split(",")) {
                DirsApi api = DirsApi.parse(dirsApi.trim());
                if (api != null) {
                    result.add(api.prefs());
                }
            }
        }
        return result;
    }
}
