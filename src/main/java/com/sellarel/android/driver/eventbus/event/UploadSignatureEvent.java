/*
 * Mutable event with one flag saying whether the signature upload is a retry.
 */
package com.sellarel.android.driver.eventbus.event;

public class UploadSignatureEvent {

    private boolean retry;

    public UploadSignatureEvent(boolean isRetry){
        this.retry = isRetry;
    }

    public void setIsRetry(boolean isRetry){
        this.retry = isRetry;
    }

    public boolean getIsRetry(){
        return this.retry;
    }
}
