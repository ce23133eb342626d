package com.sellarel.driver.jsonrpc.registration;

/**
 * Affiliate type of a company; CompInfoObj keeps it by name in aff_type.
 */
public enum AffType {
    JLIMO
}
