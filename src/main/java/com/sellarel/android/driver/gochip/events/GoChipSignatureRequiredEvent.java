/*
 * Pairs a flag saying whether a signature is needed with the CoreSignature object it concerns;
 * both come from the constructor and each has its own getter and setter.
 */
package com.sellarel.android.driver.gochip.events;

import com.elvevo.core.CoreSignature;

public class GoChipSignatureRequiredEvent {
    private boolean signatureRequired;
    private CoreSignature coreSignature;

    /**
     * The signature is stored as given, including null.
     */
    public GoChipSignatureRequiredEvent(boolean signatureRequired, CoreSignature coreSignature) {
        this.signatureRequired = signatureRequired;
        this.coreSignature = coreSignature;
    }

    public boolean isSignatureRequired() {
        return signatureRequired;
    }

    public void setSignatureRequired(boolean signatureRequired) {
        this.signatureRequired = signatureRequired;
    }

    public CoreSignature getCoreSignature() {
        return coreSignature;
    }

    public void setCoreSignature(CoreSignature coreSignature) {
        this.coreSignature = coreSignature;
    }
}
