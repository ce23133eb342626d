// Stand-in for the payment core SDK (com.elvevo.core), which no registry serves: a secure card read from the chip.
package com.elvevo.core;

import java.io.Serializable;

public class CoreEmvSecureCard implements Serializable {
    private String ksn;
    private String tlvString;

    public void setKsn(String ksn) {
        this.ksn = ksn;
    }

    public void setTlvString(String tlvString) {
        this.tlvString = tlvString;
    }
}
