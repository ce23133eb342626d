/*
 * Mutable bean for one expose option of an aff id: a lifetime in minutes and an expose time held
 * as text.
 */
package com.sellarel.api.redis.entity.livetrip;

public class LsRedisLiveTripExposeOption {
    private String affId;
    /**
     * A primitive int, so an option that was never set reads as 0 rather than null.
     */
    private int expireMinutes;
    private String exposeTime;

    public String getAffId() {
        return affId;
    }

    public void setAffId(String affId) {
        this.affId = affId;
    }

    public int getExpireMinutes() {
        return expireMinutes;
    }

    public void setExpireMinutes(int expireMinutes) {
        this.expireMinutes = expireMinutes;
    }

    public String getExposeTime() {
        return exposeTime;
    }

    public void setExposeTime(String exposeTime) {
        this.exposeTime = exposeTime;
    }
}
