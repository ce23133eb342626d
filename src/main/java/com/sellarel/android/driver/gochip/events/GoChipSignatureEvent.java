/*
 * Records which of two signature actions, cancel or submit, was clicked, as two separate mutable
 * flags set by the constructor.
 */
package com.sellarel.android.driver.gochip.events;

public class GoChipSignatureEvent {
    private boolean cancelClicked;
    private boolean submitClicked;

    /**
     * The two flags are stored independently, so both or neither may be true.
     */
    public GoChipSignatureEvent(boolean cancelClicked, boolean submitClicked) {
        this.cancelClicked = cancelClicked;
        this.submitClicked = submitClicked;
    }

    public boolean isCancelClicked() {
        return cancelClicked;
    }

    public void setCancelClicked(boolean cancelClicked) {
        this.cancelClicked = cancelClicked;
    }

    public boolean isSubmitClicked() {
        return submitClicked;
    }

    public void setSubmitClicked(boolean submitClicked) {
        this.submitClicked = submitClicked;
    }
}
