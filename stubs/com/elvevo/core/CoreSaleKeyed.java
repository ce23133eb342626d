// Stand-in for the payment core SDK (com.elvevo.core), which no registry serves: a sale keyed in on the reader.
package com.elvevo.core;

public class CoreSaleKeyed extends CoreSale {
    private String expiryDate;
    private String encryptedData;
    private String ksn;

    CoreSaleKeyed(CoreSale sale) {
        super(sale);
    }

    public void setExpiryDate(String expiryDate) {
        this.expiryDate = expiryDate;
    }

    public void setEncryptedData(String encryptedData) {
        this.encryptedData = encryptedData;
    }

    public void setKsn(String ksn) {
        this.ksn = ksn;
    }
}
