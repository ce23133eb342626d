/*
 * Event that carries a data-collected flag, a list of job ids, a matrix result and a URL.
 * Subscribers receive these as one unit, and setters can replace each value.
 */
package com.sellarel.android.driver.eventbus.event;

import com.sellarel.driver.utils.MatrixRes;

import java.util.List;

public class ReportEtaEvent {
    private boolean isDataCollected;

    private MatrixRes matrixRes;
    private List<String> jobList;
    private String url;

    /**
     * The constructor takes jobList before matrixRes, an order that differs from the field
     * declarations. Callers should pass arguments by position with care.
     */
    public ReportEtaEvent(boolean isDataCollected, List<String> jobList, MatrixRes matrixRes, String url) {
        this.isDataCollected = isDataCollected;
        this.jobList = jobList;
        this.matrixRes = matrixRes;
        this.url = url;
    }

    public boolean isDataCollected() {
        return isDataCollected;
    }

    public void setDataCollected(boolean dataCollected) {
        isDataCollected = dataCollected;
    }

    public MatrixRes getMatrixRes() {
        return matrixRes;
    }

    public void setMatrixRes(MatrixRes matrixRes) {
        this.matrixRes = matrixRes;
    }

    public List<String> getJobList() {
        return jobList;
    }

    public void setJobList(List<String> jobList) {
        this.jobList = jobList;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
