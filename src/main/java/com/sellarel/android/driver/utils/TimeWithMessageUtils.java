/*
 * Splits a push message into its text and the digit run after its last '|'. Without such a suffix
 * the whole input is the message, and getTime returns 0.
 */
package com.sellarel.android.driver.utils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * A push message may carry the server's send time appended after a '|': "text|1700000000000"
 * (epoch milliseconds). This splits the two.
 */
public class TimeWithMessageUtils {

    /**
     * (?s) lets the text span newlines, and the greedy group 1 makes the last '|' the split point.
     * For example, "a|b|123 " gives message "a|b" and timestamp "123", since trailing whitespace
     * is allowed.
     */
    private static final Pattern TIMED = Pattern.compile("(?s)(.*)\\|(\\d+)\\s*$");

    private final String message;
    private final String timeStamp;

    public TimeWithMessageUtils(String msg) {
        Matcher m = msg == null ? null : TIMED.matcher(msg);
        if (m != null && m.matches()) {
            message = m.group(1);
            timeStamp = m.group(2);
        } else {
            message = msg;
            timeStamp = null;
        }
    }

    public boolean isTimeWithMessage() {
        return timeStamp != null;
    }

    public String getTimeStamp() {
        return timeStamp;
    }

    public long getTime() {
        // A digit run larger than Long.MAX_VALUE makes parseLong throw NumberFormatException.
        return timeStamp == null ? 0 : Long.parseLong(timeStamp);
    }

    public String getMessage() {
        return message;
    }
}
