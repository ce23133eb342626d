// Stand-in for the payment core SDK (com.elvevo.core), which no registry serves: the gateway's answer to a sale.
package com.elvevo.core;

public class CoreSaleResponse extends CoreResponse {
    private String uniqueRef;
    private String authorizedAmount;
    private String approvalCode;
    private String cardNumber;
    private String avsResponseCode;
    private String bankResponseCode;
    private String expiryDate;
    private String dateTime;
    private String cardReferenceNumber;

    public String getUniqueRef() {
        return uniqueRef;
    }

    public String getCardReferenceNumber() {
        return cardReferenceNumber;
    }

    public void setCardReferenceNumber(String cardReferenceNumber) {
        this.cardReferenceNumber = cardReferenceNumber;
    }
}
