/*
 * Pairs an event type with a string-keyed payload map; the constructor and setter store the given
 * map itself rather than a copy.
 */
package com.elvevo.core.admin;

import java.util.HashMap;

class Event {

    private EventTypeEnum requestType;
    /**
     * Starts empty so the one-argument constructor never leaves it null.
     */
    private HashMap<String, Object> eventData = new HashMap<String, Object>();

    public Event(EventTypeEnum requestType) {
        this.requestType = requestType;
    }

    public Event(final EventTypeEnum requestType, final HashMap<String, Object> eventData) {
        this.requestType = requestType;
        this.eventData = eventData;
    }

    public HashMap<String, Object> getEventData() {
        return eventData;
    }

    public void setEventData(final HashMap<String, Object> eventData) {
        this.eventData = eventData;
    }

    public EventTypeEnum getEnumType() {
        return requestType;
    }
}
