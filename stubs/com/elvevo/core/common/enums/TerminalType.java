// Stand-in for the payment core SDK (com.elvevo.core), which no registry serves: the kind of terminal (CHP: card holder present).
package com.elvevo.core.common.enums;

public enum TerminalType {
    CHP
}
