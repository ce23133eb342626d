// Stand-in for the payment core SDK (com.elvevo.core), which no registry serves: the terminal and device states.
package com.elvevo.core.admin;

import com.elvevo.core.common.contracts.StateConnector;
import com.elvevo.core.common.enums.DeviceState;
import com.elvevo.core.common.enums.TerminalState;

public class TerminalContext implements StateConnector {
    private volatile TerminalState terminalState;
    private volatile DeviceState deviceState;

    public TerminalContext(TerminalState terminalState, DeviceState deviceState) {
        this.terminalState = terminalState;
        this.deviceState = deviceState;
    }

    public TerminalState getTerminalState() {
        return terminalState;
    }

    public void setTerminalState(TerminalState terminalState) {
        this.terminalState = terminalState;
    }

    @Override
    public DeviceState getDeviceState() {
        return deviceState;
    }

    @Override
    public void setDeviceState(DeviceState deviceState) {
        this.deviceState = deviceState;
    }
}
