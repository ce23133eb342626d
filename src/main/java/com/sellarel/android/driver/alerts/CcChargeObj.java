/*
 * Holds one card charge, meaning its card details, amount, outcome flags, receipt and error, and
 * converts it to and from the JSON the server exchanges. Constructors set only the job, set the
 * job with manually entered card data and amount, or fill everything from a JSON reply through
 * fromJSON; toJSON writes the fields back under the same keys. String fields start as empty
 * strings and flags as false, so an unfilled object still produces defined values instead of
 * nulls.
 */
package com.sellarel.android.driver.alerts;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A credit card charge record as submitted by, recorded by, or read from the api.
 *
 */
public class CcChargeObj implements Serializable{
    /**
     * Kept fixed so serialized forms stay compatible while the field set is unchanged.
     */
    private static final long serialVersionUID = 3521470567185701807L;

    private String jobId = "";
    // CC charge details
    private String phoneNum  = "";
    private String ccNo = "";
    private String ccExp = "";
    private String ccCVV = "";
    private String ccLastName = "";
    private String ccFirstName  = "";
    private String authenticationTime = "";
    private String ccTrackData = "";

    private String receipt = "";
    private String error = "";

    private boolean ccOk = false;
    private boolean ccDeclined  = false;
    private double ccAmount  = 0.0;

    /**
     * Null means the reply did not contain requireSignature, distinct from an explicit false.
     */
    private Boolean requireSignature = null;

    public CcChargeObj() {

    }

    /**
     * Return just the obj with jobId -- no data. ccTrackData , manual data, and ccAmount must be set separate
     */
    public CcChargeObj(String jobId){
        this.jobId = jobId;

    }

    /**
     * Return the obj with jobId, manually entered card data and ccAmount.
     */
    public CcChargeObj(String jobId, String ccNo, String ccExp, String ccCVV, String ccLastName, String ccFirstName,
                       double ccAmount){
        this.jobId = jobId;
        this.ccNo = ccNo;
        this.ccExp = ccExp;
        this.ccCVV = ccCVV;
        this.ccLastName = ccLastName;
        this.ccFirstName = ccFirstName;
        this.ccAmount = ccAmount;
    }

    public CcChargeObj(JSONObject lastpaidResponse) throws JSONException {
        this.fromJSON(lastpaidResponse);
    }

    /**
     * Overwrites fields in place, so calling it on a populated instance keeps old values for any
     * optional key the reply leaves out.
     */
    public void fromJSON(Object mappedObject) throws JSONException {

        JSONObject object = (JSONObject) mappedObject;



        // error and receipt are optional; when absent they keep their current values, which are
        // empty strings for a new object.
        if (object.has("error")) {
            this.setError(object.getString("error"));

        }

        if (object.has("receipt")) {
            this.setReceipt(object.getString("receipt"));
        }

        // Every key from here on is required: a missing key, or a value of the wrong type for
        // getDouble or getBoolean, throws JSONException and leaves the object partly filled with
        // the fields set so far.
        this.setJobId(object.getString("jobId"));
        this.setPhoneNum(object.getString("phoneNum"));
        this.setCcNo(object.getString("ccNo"));
        this.setCcExp(object.getString("ccExp"));
        this.setCcCVV(object.getString("ccCVV"));
        this.setCcLastName(object.getString("ccLastName"));
        this.setCcFirstName(object.getString("ccFirstName"));
        this.setCcAmount(object.getDouble("ccAmount"));

        this.setCcOk(object.getBoolean("ccOk"));
        this.setCcDeclined(object.getBoolean("ccDeclined"));
        this.setAuthenticationTime(object.getString("authenticationTime"));
        this.setCcTrackData(object.getString("ccTrackData"));


        // When absent, requireSignature keeps its previous value, which is null for an object
        // built from JSON.
        if(object.has("requireSignature")){ // optional field
            this.setRequireSignature(object.getBoolean("requireSignature"));
        }


    }

    public JSONObject toJSON() throws JSONException {
        JSONObject object = new JSONObject();

        // error defaults to an empty string, so it is written unless it was set to null.
        if (getError() != null) {
            object.put("error", getError());
        }


        object.put("jobId", getJobId());
        object.put("phoneNum", getPhoneNum());
        object.put("ccNo", getCcNo());
        object.put("ccExp", getCcExp());
        object.put("ccCVV", getCcCVV());
        object.put("ccLastName", getCcLastName());
        object.put("ccFirstName", getCcFirstName());
        // ccAmount goes out as a JSON number, for example 12.5, and is read back through
        // getDouble.
        object.put("ccAmount", getCcAmount());

        object.put("ccOk", isCcOk());
        object.put("ccDeclined", isCcDeclined());
        object.put("authenticationTime", getAuthenticationTime());
        object.put("ccTrackData", getCcTrackData());

        // receipt is written unconditionally although fromJSON treats it as optional, and
        // requireSignature is never written, so it does not survive a toJSON then fromJSON round
        // trip.
        object.put("receipt",getReceipt());



        return object;
    }


    public void setError(String error) {
        this.error = error;
    }

    public String getError() {
        return error;
    }

    public void setJobId(String jobId) {
        this.jobId = jobId;
    }

    public String getJobId() {
        return jobId;
    }


    public String getCcNo() {
        return ccNo;
    }

    public void setCcNo(String cardNo) {
        this.ccNo = cardNo;
    }

    public String getCcExp() {
        return ccExp;
    }

    public void setCcExp(String exp) {
        this.ccExp = exp;
    }

    public String getCcCVV() {
        return ccCVV;
    }

    public void setCcCVV(String ccCVV) {
        this.ccCVV = ccCVV;
    }



    public double getCcAmount() {
        return ccAmount;
    }

    public void setCcAmount(double ccAmount) {
        this.ccAmount = ccAmount;
    }


    public boolean isCcOk() {
        return ccOk;
    }

    public void setCcOk(boolean ccOk) {
        this.ccOk = ccOk;
    }


    public boolean isCcDeclined() {
        return ccDeclined;
    }

    public void setCcDeclined(boolean ccDeclined) {
        this.ccDeclined = ccDeclined;
    }



    public String getCcLastName() {
        return ccLastName;
    }

    public void setCcLastName(String ccLastName) {
        this.ccLastName = ccLastName;
    }

    public String getCcFirstName() {
        return ccFirstName;
    }

    public void setCcFirstName(String ccFirstName) {
        this.ccFirstName = ccFirstName;
    }

    public String getPhoneNum() {
        return phoneNum;
    }

    public void setPhoneNum(String phoneNum) {
        this.phoneNum = phoneNum;
    }

    public String getAuthenticationTime() {
        return authenticationTime;
    }

    public void setAuthenticationTime(String authenticationTime) {
        this.authenticationTime = authenticationTime;
    }

    public String getCcTrackData() {
        return ccTrackData;
    }

    public void setCcTrackData(String ccTrackData) {
        this.ccTrackData = ccTrackData;
    }


    public String getReceipt() {
        return receipt;
    }

    public void setReceipt(String receipt) {
        this.receipt = receipt;
    }


    public Boolean getRequireSignature() {
        return requireSignature;
    }

    public void setRequireSignature(Boolean requireSignature) {
        this.requireSignature = requireSignature;
    }
}
