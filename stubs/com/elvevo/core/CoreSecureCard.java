// Stand-in for the payment core SDK (com.elvevo.core), which no registry serves: a card stored on the gateway
// (tokenised) under a merchant reference.
package com.elvevo.core;

import com.elvevo.core.common.enums.CoreCardEntryMode;

import java.io.Serializable;

public class CoreSecureCard implements Serializable {
    private String merchantReference;
    private String serial;
    private String deviceType;
    private CoreCardEntryMode coreCardEntryMode;
    private CoreTokenMethod coreTokenMethod;

    public void setMerchantReference(String merchantReference) {
        this.merchantReference = merchantReference;
    }

    public void setSerial(String serial) {
        this.serial = serial;
    }

    public String getDeviceType() {
        return deviceType;
    }

    public void setDeviceType(String deviceType) {
        this.deviceType = deviceType;
    }

    public void setCoreCardEntryMode(CoreCardEntryMode coreCardEntryMode) {
        this.coreCardEntryMode = coreCardEntryMode;
    }

    public void setCoreTokenMethod(CoreTokenMethod coreTokenMethod) {
        this.coreTokenMethod = coreTokenMethod;
    }
}
