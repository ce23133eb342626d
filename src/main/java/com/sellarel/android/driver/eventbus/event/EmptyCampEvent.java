/*
 * Mutable event with one flag saying whether the campaign list is empty.
 */
package com.sellarel.android.driver.eventbus.event;

public class EmptyCampEvent {
    private boolean isListEmpty;

    public EmptyCampEvent(boolean isEmptyList) {
        this.isListEmpty=isEmptyList;
    }

    public boolean isListEmpty() {
        return isListEmpty;
    }

    public void setListEmpty(boolean listEmpty) {
        isListEmpty = listEmpty;
    }
}
