/*
 * Event that wraps a request map of string keys to arbitrary values, storing the reference it is
 * given rather than a copy.
 */
package com.sellarel.android.driver.eventbus.event;

import java.util.HashMap;

public class CampaignObjEvent {
    private HashMap<String, Object> campReqMap;

    public CampaignObjEvent(HashMap<String, Object> campReqMap) {
        this.campReqMap = campReqMap;
    }

    public HashMap<String, Object> getCampReqMap() {
        return campReqMap;
    }

    public void setCampReqMap(HashMap<String, Object> campReqMap) {
        this.campReqMap = campReqMap;
    }
}
