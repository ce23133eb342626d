/*
 * Holds driver and vehicle fields that Gson maps by their serialized names and that pass between
 * components as a Parcelable. Each field is written with writeValue and read with readValue in one
 * fixed order. Nulls therefore survive the round trip, and any added field must go into both the
 * writer and the Parcel constructor at the same position.
 */
package com.sellarel.android.driver.data.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class CampaignReq implements Parcelable
{

    @SerializedName("systemComp")
    @Expose
    private String systemComp;
    @SerializedName("driverBlngId")
    @Expose
    private Integer driverBlngId;
    @SerializedName("vin")
    @Expose
    private String vin;
    @SerializedName("diamond")
    @Expose
    private String diamond;
    @SerializedName("licensePlateNum")
    @Expose
    private String licensePlateNum;
    @SerializedName("driverLicenseNum")
    @Expose
    private String driverLicenseNum;
    @SerializedName("year")
    @Expose
    private Integer year;
    @SerializedName("make")
    @Expose
    private String make;
    @SerializedName("model")
    @Expose
    private String model;

    /**
     * Android uses this CREATOR to rebuild requests, and arrays of them, from a Parcel.
     */
    public final static Parcelable.Creator<CampaignReq> CREATOR = new Creator<CampaignReq>() {


        @SuppressWarnings({
                "unchecked"
        })
        public CampaignReq createFromParcel(Parcel in) {
            return new CampaignReq(in);
        }

        public CampaignReq[] newArray(int size) {
            return (new CampaignReq[size]);
        }

    };

    /**
     * readValue returns each value according to its stored type tag, including null. The casts
     * assume the same field order as writeToParcel, so a reordered writer would fill the wrong
     * field or make a cast throw ClassCastException.
     */
    protected CampaignReq(Parcel in) {
        this.systemComp = ((String) in.readValue((String.class.getClassLoader())));
        this.driverBlngId = ((Integer) in.readValue((Integer.class.getClassLoader())));
        this.vin = ((String) in.readValue((String.class.getClassLoader())));
        this.diamond = ((String) in.readValue((String.class.getClassLoader())));
        this.licensePlateNum = ((String) in.readValue((String.class.getClassLoader())));
        this.driverLicenseNum = ((String) in.readValue((String.class.getClassLoader())));
        // A year written as null comes back as null rather than 0.
        this.year = ((Integer) in.readValue((Integer.class.getClassLoader())));
        this.make = ((String) in.readValue((String.class.getClassLoader())));
        this.model = ((String) in.readValue((String.class.getClassLoader())));
    }

    public CampaignReq() {
    }

    public String getSystemComp() {
        return systemComp;
    }

    public void setSystemComp(String systemComp) {
        this.systemComp = systemComp;
    }

    public Integer getDriverBlngId() {
        return driverBlngId;
    }

    public void setDriverBlngId(Integer driverBlngId) {
        this.driverBlngId = driverBlngId;
    }

    public String getVin() {
        return vin;
    }

    public void setVin(String vin) {
        this.vin = vin;
    }

    public String getDiamond() {
        return diamond;
    }

    public void setDiamond(String diamond) {
        this.diamond = diamond;
    }

    public String getLicensePlateNum() {
        return licensePlateNum;
    }

    public void setLicensePlateNum(String licensePlateNum) {
        this.licensePlateNum = licensePlateNum;
    }

    public String getDriverLicenseNum() {
        return driverLicenseNum;
    }

    public void setDriverLicenseNum(String driverLicenseNum) {
        this.driverLicenseNum = driverLicenseNum;
    }

    public Integer getYear() {
        return year;
    }

    public void setYear(Integer year) {
        this.year = year;
    }

    public String getMake() {
        return make;
    }

    public void setMake(String make) {
        this.make = make;
    }

    public String getModel() {
        return model;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public int describeContents() {
        return 0;
    }

    /**
     * writeValue stores a type tag before each value, so a null Integer such as an unset year is
     * written as a null tag. It needs no separate presence byte, unlike the id in CampaignObj.
     */
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(systemComp);
        dest.writeValue(driverBlngId);
        dest.writeValue(vin);
        dest.writeValue(diamond);
        dest.writeValue(licensePlateNum);
        dest.writeValue(driverLicenseNum);
        dest.writeValue(year);
        dest.writeValue(make);
        dest.writeValue(model);
    }

    /**
     * Lists every field in declaration order; a null field prints as null, and a string field is
     * wrapped in single quotes.
     */
    @Override
    public String toString() {
        return "CampaignReq{" +
                "systemComp='" + systemComp + '\'' +
                ", driverBlngId=" + driverBlngId +
                ", vin='" + vin + '\'' +
                ", diamond='" + diamond + '\'' +
                ", licensePlateNum='" + licensePlateNum + '\'' +
                ", driverLicenseNum='" + driverLicenseNum + '\'' +
                ", year=" + year +
                ", make='" + make + '\'' +
                ", model='" + model + '\'' +
                '}';
    }
}
