// Stand-in for the payment core SDK (com.elvevo.core), which no registry serves: a request to reverse an approved
// sale, with the card's reversal data.
package com.elvevo.core;

import java.io.Serializable;

public class CoreReversal implements Serializable {
    private final String deviceType;
    private final String uniqueRef;
    private final String reason;
    private final String tlvString;

    public CoreReversal(String deviceType, String uniqueRef, String reason, String tlvString) {
        this.deviceType = deviceType;
        this.uniqueRef = uniqueRef;
        this.reason = reason;
        this.tlvString = tlvString;
    }
}
