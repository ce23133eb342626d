/*
 * Lists the client application kinds. Each constant has a string code, which is its own name
 * unless the constructor gives an explicit code.
 */
package com.sellarel.api.redis.entity;

public enum AppId {
    ANDROID_DRIVER,
    IOS_DRIVER,
    MOBILE,

    IOS_MOBILE,

    MOBILE_ANDROID,
    MAPVIEWER(),

    GUI(),
    AUTO_DISP(),
    WAP(),

    HEATMAP_OVERRIDE,

    HEATMAP(),
    DRVR_APP_NO_LSAPI,
    AUTO_DISP_NO_LSAPI,
    ALL("ALL!"),
    UNKNOWN("");

    private final String code;

    AppId() {
        this.code=null;
    }
    AppId(String code) {
        this.code=code;
    }

    public String getCode() {
        return code==null? name() : code;
    }

    public static AppId parse(String code) {
        try {
            // This matches constant names, not codes. For example, "wap" gives WAP, but "ALL!"
            // gives UNKNOWN. A null input throws from toUpperCase and also ends as UNKNOWN.
            return AppId.valueOf(code.toUpperCase());
        } catch (NullPointerException|IllegalArgumentException ex){
            return UNKNOWN;
        }
    }
}
