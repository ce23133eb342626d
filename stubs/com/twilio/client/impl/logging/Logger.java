// Stand-in for the Twilio Client Android SDK, which no registry serves: its logger, writing to
// android.util.Log at or above the level given to Twilio.setLogLevel.
package com.twilio.client.impl.logging;

import android.util.Log;

public class Logger {

    private static int level = Log.ERROR;
    private final String tag;

    private Logger(String tag) {
        this.tag = tag;
    }

    public static void setLevel(int logLevel) {
        level = logLevel;
    }

    public static Logger getLogger(Class<?> cls) {
        return new Logger(cls.getSimpleName());
    }

    public void v(String msg) {
        if (level <= Log.VERBOSE) Log.v(tag, msg);
    }

    public void d(String msg) {
        if (level <= Log.DEBUG) Log.d(tag, msg);
    }

    public void w(String msg, Throwable t) {
        if (level <= Log.WARN) Log.w(tag, msg, t);
    }

    public void e(String msg) {
        if (level <= Log.ERROR) Log.e(tag, msg);
    }
}
