// Stand-in for the payment core SDK (com.elvevo.core), which no registry serves: reads and sets the device state a plugin reports.
package com.elvevo.core.common.contracts;

import com.elvevo.core.common.enums.DeviceState;

public interface StateConnector {
    DeviceState getDeviceState();

    void setDeviceState(DeviceState deviceState);
}
