// Stand-in for the payment core SDK (com.elvevo.core), which no registry serves: the state of the card reader connection.
package com.elvevo.core.common.enums;

public enum DeviceState {
    READY, CONNECTING, BUSY, INITIALIZING, RELEASING_RESOURCES, DISCONNECTED
}
