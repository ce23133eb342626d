// Stand-in for the CardScan UI library (com.getbouncer.cardscan.ui), which no registry serves: a scanned card.
package com.getbouncer.cardscan.ui;

import java.io.Serializable;

public class CardScanActivityResult implements Serializable {
    public final String pan;
    public final String expiryMonth;
    public final String expiryYear;
    public final String cvc;

    public CardScanActivityResult(String pan, String expiryMonth, String expiryYear, String cvc) {
        this.pan = pan;
        this.expiryMonth = expiryMonth;
        this.expiryYear = expiryYear;
        this.cvc = cvc;
    }
}
