/*
 * Serializable holder that links a MaskedPhone with a CachedCallerId, a forwarding target string
 * and a Long dtm value. It has no logic, and every field stays null until set.
 */
package com.sellarel.api.redis.entity;

import java.io.Serializable;

public class CachedMaskedPhone implements Serializable {

    private static final long serialVersionUID = -606244904852653061L;

    /**
     * Default serialization writes these nested objects along with this one, so their classes must
     * also be Serializable, as CachedCallerId is.
     */
    private  CachedCallerId callerId;
    
    private Long dtm;
    
    private String forwardTo;
    
    private MaskedPhone phoneNum;

    public MaskedPhone getPhoneNum() {
        return phoneNum;
    }

    public void setPhoneNum(MaskedPhone phoneNum) {
        this.phoneNum = phoneNum;
    }

    public CachedCallerId getCallerId() {
        return callerId;
    }

    public void setCallerId(CachedCallerId callerId) {
        this.callerId = callerId;
    }

    public Long getDtm() {
        return dtm;
    }

    public void setDtm(Long dtm) {
        this.dtm = dtm;
    }

    public String getForwardTo() {
        return forwardTo;
    }

    public void setForwardTo(String forwardTo) {
        this.forwardTo = forwardTo;
    }
    
}
