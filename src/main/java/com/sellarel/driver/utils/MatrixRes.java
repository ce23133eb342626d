/*
 * Holds the result of a matrix call: a status and error string, the array of MatrixResItem cells,
 * and fields for traffic, highways, traffic model, provider and heart beat. It has only getters
 * and setters, with no derivation or checks between the fields.
 */
package com.sellarel.driver.utils;

import com.sellarel.api.redis.entity.GeoApiOrder;

public class MatrixRes {
    /**
     * Deprecated, but the getter and setter still read and write it.
     */
    @Deprecated
    private String tracker;
    private String status;
    private String error;
    /**
     * The getter and setter pass the array reference through, so callers that change its cells
     * change this result.
     */
    private MatrixResItem[] matrix;
    private boolean traffic;
    /**
     * Boxed, unlike traffic, so null stays distinct from false.
     */
    private Boolean highways;
    private String trafficModel;
    private String heartBeat;
    /**
     * Boxed here, while MatrixParams uses a primitive, so an unset value reads as null.
     */
    private Boolean oneYearHack;
    private GeoApiOrder provider;


    public String getTracker() {
        return tracker;
    }

    public void setTracker(String tracker) {
        this.tracker = tracker;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getError() {
        return error;
    }

    public void setError(String error) {
        this.error = error;
    }

    public MatrixResItem[] getMatrix() {
        return matrix;
    }

    public void setMatrix(MatrixResItem[] matrix) {
        this.matrix = matrix;
    }

    public boolean isTraffic() {
        return traffic;
    }

    public void setTraffic(boolean traffic) {
        this.traffic = traffic;
    }

    public Boolean getHighways() {
        return highways;
    }

    public void setHighways(Boolean highways) {
        this.highways = highways;
    }

    public String getTrafficModel() {
        return trafficModel;
    }

    public void setTrafficModel(String trafficModel) {
        this.trafficModel = trafficModel;
    }

    public Boolean getOneYearHack() {
        return oneYearHack;
    }

    public void setOneYearHack(Boolean oneYearHack) {
        this.oneYearHack = oneYearHack;
    }

    public GeoApiOrder getProvider() {
        return provider;
    }

    public void setProvider(GeoApiOrder provider) {
        this.provider = provider;
    }

    public String getHeartBeat() {
        return heartBeat;
    }

    public void setHeartBeat(String heartBeat) {
        this.heartBeat = heartBeat;
    }
}
