package com.sellarel.android.driver;

public final class BuildConfig {
    public static final boolean DEBUG = Boolean.parseBoolean("false");
    public static final String APPLICATION_ID = "com.sellarel.android.driver";
    public static final String BUILD_TYPE = "release";
    public static final int VERSION_CODE = 2019042621;
    public static final String VERSION_NAME = "152";
    public static final boolean ENABLE_DEBUG_TEXT = false;
    public static final boolean ENABLE_FABRIC_CRASH_REPORT = true;
    public static final boolean ENABLE_GO_CHIP = true;
    public static final boolean ENABLE_REPORT_BAD_ETA = false;
}
