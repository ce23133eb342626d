// Stand-in for the payment core SDK (com.elvevo.core), which no registry serves: a sale read from a chip (inserted or
// tapped): the card's TLV data goes to the gateway.
package com.elvevo.core;

public class CoreSaleEmv extends CoreSale {
    private String ksn;
    private String tlvString;
    private String encryptedPinBlock;
    private String pinBlockKsn;
    private String encryptedC2;

    CoreSaleEmv(CoreSale sale) {
        super(sale);
    }

    public void setKsn(String ksn) {
        this.ksn = ksn;
    }

    public void setTlvString(String tlvString) {
        this.tlvString = tlvString;
    }

    public void setEncryptedPinBlock(String encryptedPinBlock) {
        this.encryptedPinBlock = encryptedPinBlock;
    }

    public void setPinBlockKsn(String pinBlockKsn) {
        this.pinBlockKsn = pinBlockKsn;
    }

    public void setEncryptedC2(String encryptedC2) {
        this.encryptedC2 = encryptedC2;
    }
}
