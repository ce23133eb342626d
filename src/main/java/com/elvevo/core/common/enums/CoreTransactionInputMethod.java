/*
 * Lists card entry modes, converted to and from strings by constant name.
 */
package com.elvevo.core.common.enums;

public enum CoreTransactionInputMethod {
    SWIPE,
    INSERT,
    TAP,
    SWIPE_OR_INSERT,
    SWIPE_OR_TAP,
    INSERT_OR_TAP,
    SWIPE_OR_INSERT_OR_TAP, MANUAL_PAN_ENTRY;

    public String value() {
        return name();
    }

    /**
     * Only exact names work: "tap" throws IllegalArgumentException.
     */
    public static CoreTransactionInputMethod fromValue(String v) {
        return valueOf(v);
    }

}
