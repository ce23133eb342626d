/*
 * Serializable event that carries one CachedMaskedPhone call, two Long counts of available and all
 * numbers, and an error string. It only holds data, and any field may be null.
 */
package com.sellarel.api.redis.entity;

import java.io.Serializable;

public class CallLogEvent implements Serializable{

    private static final long serialVersionUID = -6904794074915005238L;
    
    private CachedMaskedPhone call;
    
    /**
     * These boxed counts stay null when unset, so a caller that unboxes them must check for null
     * first.
     */
    private Long availableNumbers;
    
    private Long allNumbers;
    
    private String error;

    public CachedMaskedPhone getCall() {
        return call;
    }

    public void setCall(CachedMaskedPhone call) {
        this.call = call;
    }
  
    public Long getAvailableNumbers() {
        return availableNumbers;
    }
    
    public void setAvailableNumbers(Long availableNumbers) {
        this.availableNumbers = availableNumbers;
    }

    public String getError() {
        return error;
    }

    public void setError(String error) {
        this.error = error;
    }

    public Long getAllNumbers() {
        return allNumbers;
    }

    public void setAllNumbers(Long allNumbers) {
        this.allNumbers = allNumbers;
    }
    
}
