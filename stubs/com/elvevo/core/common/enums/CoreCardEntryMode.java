// Stand-in for the payment core SDK (com.elvevo.core), which no registry serves: how a secure card was read.
package com.elvevo.core.common.enums;

public enum CoreCardEntryMode {
    ICC, SWIPED
}
