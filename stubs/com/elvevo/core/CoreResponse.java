// Stand-in for the payment core SDK (com.elvevo.core), which no registry serves: a gateway answer, parsed from
// its JSON; code "A" is approved.
package com.elvevo.core;

import com.google.gson.Gson;

import java.io.Serializable;

public class CoreResponse implements Serializable {
    private String code;
    private String description;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getAsJsonObject() {
        return new Gson().toJson(this);
    }
}
