/*
 * Serializable car identifier that combines a CachedAffId company key with a car id string. It
 * defines no equals or hashCode, so two instances compare and hash by identity even when their
 * fields match.
 */
package com.sellarel.api.redis.entity;

import java.io.Serializable;

public class CachedCarId implements Serializable {

    private static final long serialVersionUID = 4923337934813539832L;

    private CachedAffId comp;
    private String carId;

    public CachedCarId() {
    }

    public CachedCarId(CachedAffId comp,
            String carId) {
        this.comp = comp;
        this.carId = carId;
    }

    public String getCarId() {
        return carId;
    }

    public void setCarId(String carId) {
        this.carId = carId;
    }

    public CachedAffId getComp() {
        return comp;
    }

    public void setComp(CachedAffId comp) {
        this.comp = comp;
    }

}
