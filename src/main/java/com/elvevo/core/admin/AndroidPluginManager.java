/*
 * Builds the device plugin for a chosen device type on Android, applies the settings passed in a
 * map, and starts the plugin against the terminal. initialize first releases the terminal's
 * resources and looks up the plugin class in pluginClasses. It then tries a constructor that takes
 * an Android Context and falls back to a no-argument one. setPluginData copies the recognised map
 * keys onto the plugin, using STANDARD EMV type and SWIPE_OR_INSERT input when those keys are
 * absent, and then init is called. Any failure is logged and sent to the terminal queue as
 * ERROR_DEVICE with ERROR_DEVICE_NOT_SUPPORTED.
 */
package com.elvevo.core.admin;

import android.content.Context;

import com.elvevo.core.AndroidPluginConnector;
import com.elvevo.core.common.contracts.PluginListener;
import com.elvevo.core.common.enums.CoreDeviceError;
import com.elvevo.core.common.enums.CoreEmvType;
import com.elvevo.core.common.enums.CoreTransactionInputMethod;
import com.elvevo.core.common.enums.DeviceConnectionType;
import com.elvevo.core.common.enums.DeviceEnum;
import com.elvevo.core.common.enums.LogLevel;

import java.util.HashMap;

class AndroidPluginManager extends PluginManagerBase {
    private static String LOG =  "AndroidPluginManager";
    private AndroidTerminal terminal;
    
    AndroidPluginManager(AndroidTerminal terminal) {
        this.terminal = terminal;
    }

    void initialize(DeviceEnum type, HashMap<String, Object> deviceData) {
        // This runs before the lookup, so a type that is not supported still leaves the earlier
        // resources released.
        terminal.releaseResources();
        
        Plugin plugin;
        try {
            Class<? extends PluginListener> device;
            // A type with no registered class is reported as not supported and returns at once,
            // without reaching the outer catch.
            if(pluginClasses.get(type) != null) {
                device = pluginClasses.get(type);
            } else {
                terminal.sendToQueue(EventTypeEnum.ERROR_DEVICE, "error", CoreDeviceError.ERROR_DEVICE_NOT_SUPPORTED);
                return;
            }
            // For INGENICO, the registered class is swapped for one loaded by name at run time. It
            // still needs a registry entry to pass the check above, and if the load fails, control
            // goes to the outer catch.
            if (type.equals(DeviceEnum.INGENICO)) {
                device = Class.forName("com.elvevo.core.IngenicoAndroid").asSubclass(PluginListener.class);
            }

            // Any exception from the Context constructor path, including a missing constructor,
            // leads to the no-argument constructor below.
            try {
                Class[] pluginConstructorArgs  = new Class[1];
                pluginConstructorArgs[0] = Context.class;
                plugin = (Plugin) AndroidPluginConnector.getPluginInstanceWithContext(device.getConstructor(pluginConstructorArgs), terminal.getContext());
            } catch (Exception e) {
                AdminLogger.getInstance().log(LOG+"Context constructor doesn't exists ", LogLevel.LEVEL_INFO);
                // If that constructor is also missing, getConstructor throws and the outer catch
                // reports the device as not supported.
                plugin = (Plugin) AndroidPluginConnector.getPluginInstance(device.getConstructor());
            }
            // apply the device settings to the plugin
            setPluginData(plugin, deviceData);
            // Settings are applied before init, so the plugin starts with them; the terminal's
            // context feature flag chooses which init overload runs.
            if (terminal.useTerminalContextFeature())
                plugin.init(terminal, terminal.getTerminalContext());
            else
                plugin.init(terminal);

        } catch (Exception e) {
            e.printStackTrace();
            AdminLogger.getInstance().log(LOG + " Exception occurred while initialising device " + type.name(), LogLevel.LEVEL_ERROR);
            // This is the same error used for an unregistered type, so a failed construction or
            // init looks the same to the queue.
            terminal.sendToQueue(EventTypeEnum.ERROR_DEVICE, "error", CoreDeviceError.ERROR_DEVICE_NOT_SUPPORTED);
        }
    }

    /**
     * A null map is allowed and every key is optional. Values are cast to fixed types, so a value
     * of the wrong type throws ClassCastException, which the catch in initialize reports.
     */
    private void setPluginData(Plugin plugin, HashMap<String, Object> deviceData) {
        if(deviceData != null && deviceData.containsKey("connectionType"))
            plugin.setConnectionType((DeviceConnectionType)deviceData.get("connectionType"));

        if(deviceData != null && deviceData.containsKey("bluetoothAddress"))
            plugin.setBluetoothDeviceAddress((String)deviceData.get("bluetoothAddress"));

        // Only a plugin whose class name matches com.elvevo.core.Bluepad, ignoring case, gets a
        // Bluetooth connector tied to the terminal.
        if (plugin.getClass().getName().equalsIgnoreCase("com.elvevo.core.Bluepad"))
            plugin.setConnection(new PluginBluetoothConnector(terminal));

        // Stays STANDARD unless the map has an emvType key, and a key mapped to null replaces it
        // with null.
        CoreEmvType coreEmvType = CoreEmvType.STANDARD;
        if(deviceData != null) {
            if(deviceData.containsKey("emvType"))
                coreEmvType = (CoreEmvType) deviceData.get("emvType");

            if (deviceData.containsKey("enableTips"))
                plugin.setEnableTips((Boolean) deviceData.get("enableTips"));

            if (deviceData.containsKey("tipPreDefinedAmount"))
                plugin.setTipPreDefinedAmount((Integer) deviceData.get("tipPreDefinedAmount"));
        }
        
        plugin.setEmvType(coreEmvType);

        if (deviceData != null && deviceData.containsKey("enableTips"))
            plugin.setEnableTips((Boolean) deviceData.get("enableTips"));

        if (deviceData != null && deviceData.containsKey("tipPreDefinedAmount"))
            plugin.setTipPreDefinedAmount((Integer) deviceData.get("tipPreDefinedAmount"));
        // When the key is absent the setter is not called, so the plugin keeps whatever value it
        // already holds.
        if (deviceData != null && deviceData.containsKey("configureOnlyAtStart")) {
            plugin.setConfigureOnlyAtStart((Boolean) deviceData.get("configureOnlyAtStart"));
        }
        // Falls back to SWIPE_OR_INSERT when inputMethod is absent, and setInputMethod runs on
        // every path.
        CoreTransactionInputMethod inputMethod = CoreTransactionInputMethod.SWIPE_OR_INSERT;
        if(deviceData != null && deviceData.containsKey("inputMethod")) {
            inputMethod = (CoreTransactionInputMethod) deviceData.get("inputMethod");
        }
        plugin.setInputMethod(inputMethod);
    }
}
