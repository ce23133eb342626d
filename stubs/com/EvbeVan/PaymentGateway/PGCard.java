// Stand-in for part of the payment-gateway client library (com.EvbeVan.PaymentGateway), which no registry
// serves: the card base class, holding the card security code.
package com.EvbeVan.PaymentGateway;

public class PGCard {
    private String cvv;

    public void setCVV(String cvv) {
        this.cvv = cvv;
    }

    public String getCVV() {
        return cvv;
    }
}
