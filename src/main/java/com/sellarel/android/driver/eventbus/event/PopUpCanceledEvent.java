/*
 * Event that reports whether a pop-up was cancelled, together with the id of the job it belonged
 * to. Both values can be replaced through setters.
 */
package com.sellarel.android.driver.eventbus.event;

public class PopUpCanceledEvent {

    private boolean isPopUpCanceled;

    private String jobId;

    public PopUpCanceledEvent(boolean isPopUpCanceled, String jobId) {
        this.isPopUpCanceled=isPopUpCanceled;
        this.jobId=jobId;
    }

    public boolean isPopUpCanceled() {
        return isPopUpCanceled;
    }

    public void setPopUpCanceled(boolean popUpCanceled) {
        isPopUpCanceled = popUpCanceled;
    }

    public String getJobId() {
        return jobId;
    }

    public void setJobId(String jobId) {
        this.jobId = jobId;
    }
}
