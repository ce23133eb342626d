/*
 * Holds two strings, driverBillingId and systemComp, that Gson maps by name and that pass between
 * components as a Parcelable. writeToParcel and the Parcel constructor both use writeValue and
 * readValue, in the order driverBillingId then systemComp, so either value may be null and the two
 * orders must stay matched.
 */
package com.sellarel.android.driver.data.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ClickUrlParams implements Parcelable
{

    @SerializedName("driverBillingId")
    @Expose
    private String driverBillingId;
    @SerializedName("systemComp")
    @Expose
    private String systemComp;

    public final static Parcelable.Creator<ClickUrlParams> CREATOR = new Creator<ClickUrlParams>() {


        @SuppressWarnings({
                "unchecked"
        })
        public ClickUrlParams createFromParcel(Parcel in) {
            return new ClickUrlParams(in);
        }

        public ClickUrlParams[] newArray(int size) {
            return (new ClickUrlParams[size]);
        }

    }
            ;

    /**
     * Reading in any other order would silently swap the two fields, since both are strings.
     */
    protected ClickUrlParams(Parcel in) {
        this.driverBillingId = ((String) in.readValue((String.class.getClassLoader())));
        this.systemComp = ((String) in.readValue((String.class.getClassLoader())));
    }

    public ClickUrlParams() {
    }

    public String getDriverBillingId() {
        return driverBillingId;
    }

    public void setDriverBillingId(String driverBillingId) {
        this.driverBillingId = driverBillingId;
    }

    public String getSystemComp() {
        return systemComp;
    }

    public void setSystemComp(String systemComp) {
        this.systemComp = systemComp;
    }

    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(driverBillingId);
        dest.writeValue(systemComp);
    }

}
