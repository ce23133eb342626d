package com.elvevo.core.common.enums;

public enum DeviceEnum {

    /**
     * The plugin names here must stay in step with the case labels in getPluginByName.
     */
    NODEVICE("NoDevice", null),
    RAMBLER("Rambler", null),
    BLUEPAD("Bluepad", null),
    IDTECH("Idtech", null),
    BBPOSDEVICE("BBPosDevice", "Walker/Nomad"),
    INGENICO("Ingenico", null);

    private final String pluginName;
    private final String displayName;

    /**
     * Create enum with plugin name
     *
     * @param pluginName
     * @param displayName If null is passed then plugin name should be used.
     */
    DeviceEnum(String pluginName, String displayName) {
        this.pluginName = pluginName;
        this.displayName = displayName;
    }

    public String getPluginName() {
        return pluginName;
    }

    /**
     * If displayName was initialized then it is used. If not - pluginName is used.
     */
    public String getDisplayName() {
        // For example, BBPOSDEVICE gives "Walker/Nomad" and RAMBLER gives "Rambler".
        return displayName != null ? displayName : pluginName;
    }

    /**
     * Null gives null, and any unmatched name gives NODEVICE. Matching is case-sensitive and uses
     * plugin names only, so "Walker/Nomad" maps to NODEVICE.
     */
    public static DeviceEnum getPluginByName(String pluginName) {
        if (pluginName == null) return null;
        switch (pluginName) {
            case "BBPosDevice":
                return BBPOSDEVICE;
            case "Rambler":
                return RAMBLER;
            case "Bluepad":
                return BLUEPAD;
            case "Idtech":
                return IDTECH;
            case "Ingenico":
                return INGENICO;
            default:
                return NODEVICE;
        }
    }
}
