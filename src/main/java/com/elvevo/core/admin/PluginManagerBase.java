package com.elvevo.core.admin;

import com.elvevo.core.common.contracts.Accessory;
import com.elvevo.core.common.contracts.PluginListener;
import com.elvevo.core.common.enums.CoreMode;
import com.elvevo.core.common.enums.DeviceEnum;
import com.elvevo.core.common.enums.LogLevel;

import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedList;

/**
 * A base class for 'plugin' system that allows other PaymentCore libraries to be included in this project.
 */
class PluginManagerBase {
    private static String LOG = "PluginManagerBase";
    /**
     * Each name must match a class in com.elvevo.core and, upper-cased, a DeviceEnum constant.
     * For example, "Idtech" maps to IDTECH.
     */
    private static LinkedList<String> allPlugins  = new LinkedList<>(Arrays.asList("Rambler", "Bluepad", "Idtech", "Ingenico","BBPosDevice"));

    /**
     * This map is static, so all instances share it. Building another manager re-inserts the same
     * entries, and put() overwrites them.
     */
    static final HashMap<DeviceEnum, Class<? extends PluginListener>> pluginClasses = new HashMap<>();
    private CoreMode mode = CoreMode.LIVE;

    PluginManagerBase() {
        // Add other plugins
        for (String plugin : allPlugins) {
            try {
                // load the plugin class by name using reflection.
                final Class<? extends PluginListener> clazz = Class.forName("com.elvevo.core." + plugin).asSubclass(PluginListener.class);
                final DeviceEnum device = DeviceEnum.valueOf(plugin.toUpperCase());

                pluginClasses.put(device, clazz);
                AdminLogger.getInstance().log(LOG + " " + "Adding plugin : " + plugin, LogLevel.LEVEL_INFO);
            } catch (Exception ex) {
                AdminLogger.getInstance().log(LOG + " " + "Plugin " + plugin + " not found", LogLevel.LEVEL_INFO);
            }
        }
    }

    // Get the list of plugin names
    LinkedHashMap<String, String> getPaymentDevices() {
        LinkedHashMap<String, String> pluginNames = new LinkedHashMap<>();
        // The order follows HashMap iteration, not the order of allPlugins.
        for (DeviceEnum key : pluginClasses.keySet()) {
            try {
                AdminLogger.getInstance().log(LOG + " " + "payment device " + key.name(), LogLevel.LEVEL_INFO);
                //if plugin is not an accessory
                if (!key.getClass().getField(key.name()).isAnnotationPresent(Accessory.class)){
                    pluginNames.put(key.getPluginName(), key.getDisplayName());
                }
            } catch (NoSuchFieldException e) {
                e.printStackTrace();
            }
        }
        return pluginNames;
    }

    public CoreMode getMode() {
        return mode;
    }

    /**
     * Set the PaymentCore mode.
     * @param mode Live or Testing.
     */
    public void setMode(CoreMode mode) {
        this.mode = mode;
    }

}
