// Stand-in for the payment core SDK (com.elvevo.core), which no registry serves: a sale read from the magnetic
// stripe: the reader's encrypted track 2 and its KSN go to the gateway.
package com.elvevo.core;

public class CoreSaleTrack extends CoreSale {
    private String ksn;
    private String encryptedTrackData;
    private String encryptedPinBlock;
    private String pinBlockKsn;

    CoreSaleTrack(CoreSale sale) {
        super(sale);
    }

    public void setKsn(String ksn) {
        this.ksn = ksn;
    }

    public void setEncryptedTrackData(String encryptedTrackData) {
        this.encryptedTrackData = encryptedTrackData;
    }

    public void setEncryptedPinBlock(String encryptedPinBlock) {
        this.encryptedPinBlock = encryptedPinBlock;
    }

    public void setPinBlockKsn(String pinBlockKsn) {
        this.pinBlockKsn = pinBlockKsn;
    }
}
