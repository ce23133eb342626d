/*
 * Holds one blocked-car record as four plain strings: the car id, the aff id that blocked it, a
 * reason, and an end date.
 */
package com.sellarel.api.redis.entity.blockedcars;

public class LsRedisBlockedCar {

    private String carId;
    private String blockedByAffId;
    private String blockedReason;
    /**
     * The end date is kept as text; nothing here parses it or checks its format.
     */
    private String blockedToDate;

    /**
     * Leaves every field null, and there are no setters to fill them afterwards.
     */
    public LsRedisBlockedCar() {
    }

    public LsRedisBlockedCar(String carId, String blockedByAffId, String blockedReason, String blockedToDate) {
        this.carId = carId;
        this.blockedByAffId = blockedByAffId;
        this.blockedReason = blockedReason;
        this.blockedToDate = blockedToDate;
    }

    public String getCarId() {
        return carId;
    }

    public String getBlockedByAffId() {
        return blockedByAffId;
    }

    public String getBlockedReason() {
        return blockedReason;
    }

    public String getBlockedToDate() {
        return blockedToDate;
    }
}
