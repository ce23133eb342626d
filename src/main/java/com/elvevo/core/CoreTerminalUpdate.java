/*
 * Holds three lists of CoreSetting values, one each for settings to create, delete and update, and
 * each list is stored and returned by the same reference with no null check.
 */
package com.elvevo.core;

import java.util.ArrayList;

public class CoreTerminalUpdate {

    /**
     * Stays null until setSettingCreate is called, and the other two lists do the same, so readers
     * must allow for null.
     */
    private ArrayList<CoreSetting> settingCreate;

    private ArrayList<CoreSetting> settingDelete;

    private ArrayList<CoreSetting> settingUpdate;

    public ArrayList<CoreSetting> getSettingCreate() {
        return settingCreate;
    }

    public void setSettingCreate(ArrayList<CoreSetting> settingCreate) {
        this.settingCreate = settingCreate;
    }

    public ArrayList<CoreSetting> getSettingDelete() {
        return settingDelete;
    }

    public void setSettingDelete(ArrayList<CoreSetting> settingDelete) {
        this.settingDelete = settingDelete;
    }

    public ArrayList<CoreSetting> getSettingUpdate() {
        return settingUpdate;
    }

    public void setSettingUpdate(ArrayList<CoreSetting> settingUpdate) {
        this.settingUpdate = settingUpdate;
    }
}
