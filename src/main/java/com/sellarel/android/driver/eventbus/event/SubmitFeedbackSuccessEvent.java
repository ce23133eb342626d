/*
 * Mutable event with one flag that tells subscribers whether submitting feedback succeeded.
 */
package com.sellarel.android.driver.eventbus.event;

public class SubmitFeedbackSuccessEvent {
    private boolean isFeedbackSuccess;


    public SubmitFeedbackSuccessEvent(boolean isFeedbackSuccess) {
        this.isFeedbackSuccess = isFeedbackSuccess;
    }

    public boolean isFeedbackSuccess() {
        return isFeedbackSuccess;
    }

    public void setFeedbackSuccess(boolean feedbackSuccess) {
        isFeedbackSuccess = feedbackSuccess;
    }
}
