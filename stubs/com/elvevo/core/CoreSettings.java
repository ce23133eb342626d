// Stand-in for the payment core SDK (com.elvevo.core), which no registry serves: the terminal settings the gateway
// returns: currency, features ("allowTip", "allowMsrFallback"), tips and revoked CA keys.
package com.elvevo.core;

import com.elvevo.core.common.enums.Currency;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;

public class CoreSettings {
    private Currency currency;
    private HashMap<String, Object> features = new HashMap<>();
    private ArrayList<CoreTip> tips = new ArrayList<>();
    private ArrayList<CoreCaCertificate> revokedCaCertificates = new ArrayList<>();
    private ArrayList<CoreApplication> applications = new ArrayList<>();
    private ArrayList<CoreCaCertificate> caCertificates = new ArrayList<>();
    private ArrayList<CoreEmvTag> emvTags = new ArrayList<>();

    public Currency getCurrency() {
        return currency;
    }

    public HashMap<String, Object> getFeatures() {
        return features;
    }

    public ArrayList<CoreSetting> getTipList() {
        return new ArrayList<CoreSetting>(tips);
    }

    public ArrayList<CoreCaCertificate> getRevokedCaCertificates() {
        return revokedCaCertificates;
    }

    public ArrayList<CoreApplication> getApplications() {
        return applications;
    }

    public ArrayList<CoreCaCertificate> getCaCertificates() {
        return caCertificates;
    }

    public ArrayList<CoreEmvTag> getEmvTags() {
        return emvTags;
    }

    public String getAsJsonObject() {
        return new Gson().toJson(this);
    }
}
