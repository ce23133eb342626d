/*
 * Mutable event with one flag for the driver panic state. The getter is named
 * getIsDriverPanicEnabled rather than following the is-prefix style.
 */
package com.sellarel.android.driver.eventbus.event;

public class DriverPanicEvent {

    private boolean isDriverPanicEnabled;

    public DriverPanicEvent(boolean isDriverPanicEnabled){
        this.isDriverPanicEnabled = isDriverPanicEnabled;
    }

    public boolean getIsDriverPanicEnabled(){
        return this.isDriverPanicEnabled;
    }

    public void setDriverPanicEnabled(boolean isDriverPanicEnabled){
        this.isDriverPanicEnabled = isDriverPanicEnabled;
    }
}
