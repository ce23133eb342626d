// Stand-in for the payment core SDK (com.elvevo.core), which no registry serves: a failed gateway request, with the
// error, its text and the name of the error event it is reported under.
package com.elvevo.core.common;

import com.elvevo.core.common.enums.CoreError;

public class CoreException extends Exception {
    private final CoreError error;
    private final String eventType;

    public CoreException(CoreError error, String message, String eventType) {
        super(message);
        this.error = error;
        this.eventType = eventType;
    }

    public CoreError getError() {
        return error;
    }

    public String getEventType() {
        return eventType;
    }
}
