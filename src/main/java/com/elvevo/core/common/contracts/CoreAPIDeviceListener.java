package com.elvevo.core.common.contracts;

import com.elvevo.core.common.enums.CoreDeviceError;
import com.elvevo.core.common.enums.DeviceEnum;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Device lifecycle callbacks. It extends CoreAPIErrorListener, so implementers also handle that
 * interface's callbacks.
 */
public interface CoreAPIDeviceListener extends CoreAPIErrorListener {

    /**
     * Gives an update about the progression of the autoconfig process
     *
     * @param message A message containing the progress update
     */
    void onAutoConfigProgressUpdate(String message);

    /**
     * Called when the SDK wants to report something about the connected device
     * @param deviceInfo A key value pair of device params
     */
    void onDeviceInfoReturned(HashMap<String,String> deviceInfo);

    /**
     * Will be called when we disconnect the device
     */
    void onDeviceDisconnected(DeviceEnum deviceEnum);

    /**
     * Will be called when the device is setup and connected successfully.
     */
    void onDeviceConnected(DeviceEnum deviceEnum, HashMap<String, String> bundle);

    /**
     * Could be called for all types of errors
     */
    void onDeviceError(CoreDeviceError coreDeviceError, String message);

    void onDeviceConnectionError();

    /**
     * The elements are typed only as Object, so implementers must know their runtime type.
     */
    void onSelectBTDevice(ArrayList<Object> bundle);

    /**
     * Receives the port names the user can choose from.
     */
    void onSelectSerialPort(ArrayList<String> bundle);

    /**
     * Receives the application names the user can choose from.
     */
    void onSelectApplication(ArrayList<String> bundle);
}
