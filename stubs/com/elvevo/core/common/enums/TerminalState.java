// Stand-in for the payment core SDK (com.elvevo.core), which no registry serves: the state of the terminal setup.
package com.elvevo.core.common.enums;

public enum TerminalState {
    PENDING_INIT, INITIALIZING, READY
}
