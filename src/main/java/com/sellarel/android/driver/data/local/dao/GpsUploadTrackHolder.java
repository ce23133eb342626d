/*
 * Groups an id, a list of ids, an uploaded flag and an optional GpsLocObj into one mutable holder,
 * where each constructor sets only some of these and leaves the rest at their defaults.
 */
package com.sellarel.android.driver.data.local.dao;

import com.sellarel.android.driver.gps.obj.GpsLocObj;

import java.util.List;

public class GpsUploadTrackHolder {


    private String gpsId;
    /**
     * Set only through its setter; no constructor takes it.
     */
    private GpsLocObj gpsLocObj;

    private List<String> listOfId;
    private boolean isUploaded;

    /**
     * Leaves every field unset: both ids and the GpsLocObj are null and the flag is false.
     */
    public GpsUploadTrackHolder() {

    }



    public GpsUploadTrackHolder(String gpsId, boolean isUploaded) {
        this.gpsId = gpsId;
        this.isUploaded = isUploaded;
    }

    public GpsUploadTrackHolder(List<String> listOfId, boolean isUploaded) {
        this.listOfId = listOfId;
        this.isUploaded = isUploaded;
    }

    public GpsUploadTrackHolder(List<String> listOfId, String gpsId, boolean isUploaded) {
        this.listOfId = listOfId;
        this.gpsId = gpsId;
        this.isUploaded = isUploaded;
    }

    public List<String> getListOfId() {
        return listOfId;
    }

    public void setListOfId(List<String> listOfId) {
        this.listOfId = listOfId;
    }

    public String getGpsId() {
        return gpsId;
    }

    public void setGpsId(String gpsId) {
        this.gpsId = gpsId;
    }

    public boolean isUploaded() {
        return isUploaded;
    }

    public void setUploaded(boolean uploaded) {
        isUploaded = uploaded;
    }
   
    public void setGpsLocObj(GpsLocObj gpsLocObj) {
        this.gpsLocObj = gpsLocObj;
    }

    public GpsLocObj getGpsLocObj() {
        return gpsLocObj;
    }
}
