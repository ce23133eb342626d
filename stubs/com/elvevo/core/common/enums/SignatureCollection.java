// Stand-in for the payment core SDK (com.elvevo.core), which no registry serves: how a sale's signature is collected.
package com.elvevo.core.common.enums;

public enum SignatureCollection {
    AUTOMATIC
}
