// Stand-in for the payment core SDK (com.elvevo.core), which no registry serves: how a tip is given.
package com.elvevo.core.common.enums;

public enum TipType {
    FIXED_AMOUNT, PERCENTAGE
}
