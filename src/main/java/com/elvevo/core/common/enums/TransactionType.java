/*
 * Lists transaction kinds; value and fromValue use constant names like "PRE_AUTH".
 */
package com.elvevo.core.common.enums;

public enum TransactionType {
    SALE,
    PRE_AUTH,
    OFFLINE_DECLINE;

    public String value() {
        return name();
    }

    public static TransactionType fromValue(String v) {
        return valueOf(v);
    }

}
