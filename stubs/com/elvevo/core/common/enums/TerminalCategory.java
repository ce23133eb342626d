// Stand-in for the payment core SDK (com.elvevo.core), which no registry serves: the terminal category carried on refunds.
package com.elvevo.core.common.enums;

public enum TerminalCategory {
    
}
