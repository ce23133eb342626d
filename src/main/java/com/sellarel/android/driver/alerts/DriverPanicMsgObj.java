package com.sellarel.android.driver.alerts;

import java.util.Date;

/**
 * Driver panic message, sent as Gson: the driver's phone, when, and "A" (start) or "E" (end).
 */
public class DriverPanicMsgObj {
    private String phoneNum;
    private Date date;
    private String status;

    public DriverPanicMsgObj(String phoneNum, Date date, String status) {
        this.phoneNum = phoneNum;
        this.date = date;
        this.status = status;
    }
}
