// Stand-in for the payment core SDK (com.elvevo.core), which no registry serves: how much the SDK logger writes.
package com.elvevo.core.common.enums;

public enum LogLevel {
    LEVEL_NONE, LEVEL_ERROR, LEVEL_INFO, LEVEL_FULL
}
