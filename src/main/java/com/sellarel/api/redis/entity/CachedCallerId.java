/*
 * Serializable record of the owner of a call: a customer or driver id, a system company and a
 * phone number. All fields start null, and toString turns whichever are set into a short label.
 */
package com.sellarel.api.redis.entity;

import java.io.Serializable;

public class CachedCallerId implements Serializable {

    private static final long serialVersionUID = -172325795542473480L;

    private Integer custId;

    private String systemComp;

    private Integer driverId;

    private String phoneNum;

    public Integer getCustId() {
        return custId;
    }

    public void setCustId(Integer custId) {
        this.custId = custId;
    }

    public String getSystemComp() {
        return systemComp;
    }

    public void setSystemComp(String systemComp) {
        this.systemComp = systemComp;
    }

    public Integer getDriverId() {
        return driverId;
    }

    public void setDriverId(Integer driverId) {
        this.driverId = driverId;
    }

    public String getPhoneNum() {
        return phoneNum;
    }

    public void setPhoneNum(String phoneNum) {
        this.phoneNum = phoneNum;
    }

    @Override
    public String toString() {
        // A driver id takes priority over a customer id. Driver 7, system "A" and phone "555" give
        // "Drvr 7 A 555". Customer 3, system "A" and no phone give "Cust 3 A".
        if (this.driverId != null || custId != null) {
            return (this.driverId == null ? "Cust " + custId : "Drvr " + driverId)
                    + " " + this.systemComp
                    + (phoneNum != null ? " " + phoneNum : "");
        } else {
            // With neither id set, only the phone number appears, with a leading space. If the
            // phone is also null, the result is an empty string.
            return (phoneNum != null ? " " + phoneNum : "");
        }
    }
}
