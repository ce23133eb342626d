// Stand-in for the payment core SDK (com.elvevo.core), which no registry serves: the gateway mode the terminal runs in.
package com.elvevo.core.common.enums;

public enum CoreMode {
    LIVE, TEST, DEV
}
