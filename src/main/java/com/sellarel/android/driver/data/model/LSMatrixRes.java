/*
 * Bundles a MatrixRes with a job id, a url string and a Date, and makes these records sortable by
 * that Date through Comparable.
 */
package com.sellarel.android.driver.data.model;

import com.sellarel.driver.utils.MatrixRes;

import java.util.Date;

public class LSMatrixRes implements Comparable<LSMatrixRes>{
    private String jobId;
    private Date dtm;
    private MatrixRes matrixRes;
    private String url;

    /**
     * The no-argument constructor leaves every field null, so dtm must be set before compareTo is
     * used on the object.
     */
    public LSMatrixRes() {
    }

    public LSMatrixRes(String jobId, Date dtm, MatrixRes matrixRes, String url) {

        this.jobId = jobId;
        this.dtm = dtm;
        this.matrixRes = matrixRes;
        this.url = url;
    }

    public String getJobId() {
        return jobId;
    }

    public void setJobId(String jobId) {
        this.jobId = jobId;
    }

    public Date getDtm() {
        return dtm;
    }

    public void setDtm(Date dtm) {
        this.dtm = dtm;
    }

    public MatrixRes getMatrixRes() {
        return matrixRes;
    }

    public void setMatrixRes(MatrixRes matrixRes) {
        this.matrixRes = matrixRes;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    @Override
    public int compareTo(LSMatrixRes o) {
        // Orders by dtm alone, with the earlier Date first. A null dtm on either side throws
        // NullPointerException. Two records with equal dtm compare as 0 even when their jobs
        // differ.
        return dtm.compareTo(o.getDtm());
    }
}
