/*
 * Holds one campaign that Gson fills by the serialized field names and that passes between Android
 * components as a Parcelable. The Parcel constructor and writeToParcel must handle the same fields
 * in the same order. The id presence byte comes first, the opt-out byte follows description, and
 * the click-URL parameter map comes last as a count followed by key/value pairs.
 */
package com.sellarel.android.driver.data.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.HashMap;

public class CampaignObj implements Parcelable {

    @SerializedName("id")
    @Expose
    private Integer id;
    @SerializedName("title")
    @Expose
    private String title;
    @SerializedName("previewImgUrl")
    @Expose
    private String previewImgUrl;
    @SerializedName("clickUrl")
    @Expose
    private String clickUrl;
    @SerializedName("callPhoneNum")
    @Expose
    private String callPhoneNum;
    @SerializedName("network")
    @Expose
    private String network;
    @SerializedName("description")
    @Expose
    private String description;
    /**
     * A primitive, so when the value is never set it reads as false rather than null.
     */
    @SerializedName("showOptOut")
    @Expose
    private boolean showOptOut;
    /**
     * Starts as an empty map so the Parcel constructor can put entries straight into it; the full
     * constructor and the setter replace it with the map passed in, not a copy.
     */
    @SerializedName("clickUrlParams")
    @Expose
    private HashMap<String, String> clickUrlParams = new HashMap<>();
    @SerializedName("callBtnText")
    @Expose
    private String callBtnText;
    @SerializedName("bgColor")
    @Expose
    private String bgColor;
    @SerializedName("fgColor")
    @Expose
    private String fgColor;
    @SerializedName("btnBgColor")
    @Expose
    private String btnBgColor;
    @SerializedName("btnFgColor")
    @Expose
    private String btnFgColor;

    public CampaignObj() {
    }

    public CampaignObj(Integer id, String title, String previewImgUrl, String clickUrl, String callPhoneNum, String network, String description, boolean showOptOut, HashMap<String, String> clickUrlParams, String callBtnText, String bgColor, String fgColor, String btnBgColor, String btnFgColor) {
        this.id = id;
        this.title = title;
        this.previewImgUrl = previewImgUrl;
        this.clickUrl = clickUrl;
        this.callPhoneNum = callPhoneNum;
        this.network = network;
        this.description = description;
        this.showOptOut = showOptOut;
        this.clickUrlParams = clickUrlParams;
        this.callBtnText = callBtnText;
        this.bgColor = bgColor;
        this.fgColor = fgColor;
        this.btnBgColor = btnBgColor;
        this.btnFgColor = btnFgColor;
    }

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getPreviewImgUrl() {
        return previewImgUrl;
    }

    public void setPreviewImgUrl(String previewImgUrl) {
        this.previewImgUrl = previewImgUrl;
    }

    public String getClickUrl() {
        return clickUrl;
    }

    public void setClickUrl(String clickUrl) {
        this.clickUrl = clickUrl;
    }

    public String getCallPhoneNum() {
        return callPhoneNum;
    }

    public void setCallPhoneNum(String callPhoneNum) {
        this.callPhoneNum = callPhoneNum;
    }

    public String getNetwork() {
        return network;
    }

    public void setNetwork(String network) {
        this.network = network;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public boolean isShowOptOut() {
        return showOptOut;
    }

    public void setShowOptOut(boolean showOptOut) {
        this.showOptOut = showOptOut;
    }

    /**
     * Returns the live map, so a caller's changes show up in this object and in the next
     * writeToParcel.
     */
    public HashMap<String, String> getClickUrlParams() {
        return clickUrlParams;
    }

    public void setClickUrlParams(HashMap<String, String> clickUrlParams) {
        this.clickUrlParams = clickUrlParams;
    }

    public String getCallBtnText() {
        return callBtnText;
    }

    public void setCallBtnText(String callBtnText) {
        this.callBtnText = callBtnText;
    }

    public String getBgColor() {
        return bgColor;
    }

    public void setBgColor(String bgColor) {
        this.bgColor = bgColor;
    }

    public String getFgColor() {
        return fgColor;
    }

    public void setFgColor(String fgColor) {
        this.fgColor = fgColor;
    }

    public String getBtnBgColor() {
        return btnBgColor;
    }

    public void setBtnBgColor(String btnBgColor) {
        this.btnBgColor = btnBgColor;
    }

    public String getBtnFgColor() {
        return btnFgColor;
    }

    public void setBtnFgColor(String btnFgColor) {
        this.btnFgColor = btnFgColor;
    }

    /**
     * Reads fields in exactly the order writeToParcel wrote them. A leading 0 byte means id was
     * null; any other byte means an int follows, so id 7 is read as byte 1 then int 7.
     */
    protected CampaignObj(Parcel in) {
        if (in.readByte() == 0) {
            id = null;
        } else {
            id = in.readInt();
        }
        title = in.readString();
        previewImgUrl = in.readString();
        clickUrl = in.readString();
        callPhoneNum = in.readString();
        network = in.readString();
        description = in.readString();
        // Any non-zero byte reads as true, matching the 1 or 0 that writeToParcel writes.
        showOptOut = in.readByte() != 0;
        callBtnText = in.readString();
        bgColor = in.readString();
        fgColor = in.readString();
        btnBgColor = in.readString();
        btnFgColor = in.readString();
        // The count comes first, so a stored map {a=1, b=2} arrives as 2, a, 1, b, 2, and each
        // pair is added to the initially empty map.
        int size = in.readInt();
        for (int i = 0; i < size; i++) {
            clickUrlParams.put(in.readString(), in.readString());
        }
    }

    /**
     * Android uses this CREATOR to rebuild single objects and arrays from a Parcel.
     */
    public static final Creator<CampaignObj> CREATOR = new Creator<CampaignObj>() {
        @Override
        public CampaignObj createFromParcel(Parcel in) {
            return new CampaignObj(in);
        }

        @Override
        public CampaignObj[] newArray(int size) {
            return new CampaignObj[size];
        }
    };

    @Override
    public int describeContents() {
        // 0 means the parcel carries no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(android.os.Parcel parcel, int i) {
        // A null id is written as a single 0 byte with no int after it, which the Parcel
        // constructor turns back into null.
        if (id == null) {
            parcel.writeByte((byte) 0);
        } else {
            parcel.writeByte((byte) 1);
            parcel.writeInt(id);
        }
        parcel.writeString(title);
        parcel.writeString(previewImgUrl);
        parcel.writeString(clickUrl);
        parcel.writeString(callPhoneNum);
        parcel.writeString(network);
        parcel.writeString(description);
        if (showOptOut) {
            parcel.writeByte((byte) 1);
        } else {
            parcel.writeByte((byte) 0);
        }
        parcel.writeString(callBtnText);
        parcel.writeString(bgColor);
        parcel.writeString(fgColor);
        parcel.writeString(btnBgColor);
        parcel.writeString(btnFgColor);
        // Pairs follow the HashMap's key iteration order, which is not fixed, so the rebuilt map
        // has equal entries but may iterate differently.
        parcel.writeInt(clickUrlParams.size());
        for (String key : clickUrlParams.keySet()) {
            parcel.writeString(key);
            parcel.writeString(clickUrlParams.get(key));
        }
    }
}
