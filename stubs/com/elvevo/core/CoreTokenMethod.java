// Stand-in for the payment core SDK (com.elvevo.core), which no registry serves: how a secure card was read: from
// the chip or from the stripe.
package com.elvevo.core;

import java.io.Serializable;

public class CoreTokenMethod implements Serializable {
    private CoreEmvSecureCard emv;
    private CoreTrackSecureCard track;

    public CoreTokenMethod(CoreEmvSecureCard emv) {
        this.emv = emv;
    }

    public CoreTokenMethod(CoreTrackSecureCard track) {
        this.track = track;
    }
}
