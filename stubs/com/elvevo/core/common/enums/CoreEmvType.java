// Stand-in for the payment core SDK (com.elvevo.core), which no registry serves: how the chip is read.
package com.elvevo.core.common.enums;

public enum CoreEmvType {
    STANDARD, QUICK_CHIP
}
