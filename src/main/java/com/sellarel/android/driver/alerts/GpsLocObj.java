/*
 * Holds one position reading as eight independent values, six numbers and two strings, each
 * written and read through its own setter and getter with no checking, conversion or
 * serialization.
 */
package com.sellarel.android.driver.alerts;

public class GpsLocObj {
    /**
     * The numbers are boxed Double, so a getter returns null until its setter runs. The setters
     * take a primitive double, so once a value is set it can be changed but not cleared back to
     * null.
     */
    private Double accuracy;
    private Double longitude;
    private Double latitude;
    private Double altitude;
    private Double speed;
    private Double bearing;
    private String provider;
    private String timeStamp;




    public void setAccuracy(double accuracy) {
        this.accuracy = accuracy;
    }
    public Double getAccuracy() {
        return this.accuracy;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }
    public Double getLongitude() {
        return this.longitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }
    public Double getLatitude() {
        return this.latitude;
    }

    public void setAltitude(double altitude) {
        this.altitude = altitude;
    }
    public Double getAltitude() {
        return this.altitude;
    }

    public void setSpeed(double speed) {
        this.speed = speed;
    }
    public Double getSpeed() {
        return this.speed;
    }

    public void setBearing(double bearing) {
        this.bearing = bearing;
    }

    public Double getBearing() {
        return this.bearing;
    }

    public void setProvider(String p) {
        this.provider= p;
    }
    public String getProvider() {
        return this.provider;
    }

    public void setTimeStamp(String t) {
        this.timeStamp= t;
    }
    public String getTimeStamp() {
        return this.timeStamp;
    }


} //end class
