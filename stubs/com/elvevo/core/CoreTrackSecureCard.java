// Stand-in for the payment core SDK (com.elvevo.core), which no registry serves: a secure card read from the stripe.
package com.elvevo.core;

import java.io.Serializable;

public class CoreTrackSecureCard implements Serializable {
    private String ksn;
    private String cardHolderName;
    private String encryptedTrackData;

    public void setKsn(String ksn) {
        this.ksn = ksn;
    }

    public void setCardHolderName(String cardHolderName) {
        this.cardHolderName = cardHolderName;
    }

    public void setEncryptedTrackData(String encryptedTrackData) {
        this.encryptedTrackData = encryptedTrackData;
    }
}
