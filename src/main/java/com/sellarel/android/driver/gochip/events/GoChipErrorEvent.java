/*
 * Carries an error flag, a message and a code together; all three come from the constructor, and
 * only the flag and message can be changed afterwards.
 */
package com.sellarel.android.driver.gochip.events;

public class GoChipErrorEvent {
    private boolean isError;
    private String errorMessage;

    public String getErrorCd() {
        return errorCd;
    }

    /**
     * No setter exists, so the constructor value stays.
     */
    private String errorCd;

    public GoChipErrorEvent(boolean isError, String errorMessage, String errorCd) {
        this.isError = isError;
        this.errorMessage = errorMessage;
        this.errorCd = errorCd;
    }

    public boolean isError() {
        return isError;
    }

    public void setError(boolean error) {
        isError = error;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }
}
