/*
 * Appends timestamped lines to log.txt files in directories under external storage, each gated by
 * a static flag. Each logged message is also written to Logcat under the tag com.bbpos.
 * setBbdeviceLogEnabled controls the logToBbdeviceFile path.
 */
package com.bbpos.bb03z;

import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.Calendar;

final class Logger2 {

    private static boolean emvLogEnabled;

    private static String logPathPrefix = "";

    private static boolean bbdeviceLogEnabled;

    // 4 bytes
    static final byte[] magicBytes = { (byte)0xb7, (byte)0x9b, (byte)0x9d, (byte)0x49 };

    static void setBbdeviceLogEnabled(boolean enabled) {
        bbdeviceLogEnabled = enabled;
    }

    static void log(String message) {
    }

    /**
     * Each line is the timestamp in parentheses, to the millisecond, then the message and a
     * newline. The directory is created if it is missing. The file is opened in append mode, so
     * lines accumulate across calls. Any exception is ignored, so logging never throws to the
     * caller.
     */
    static void logToEmvFile(String message) {
        if (emvLogEnabled) {
            Log.d("com.bbpos", message);

            Calendar calendar = Calendar.getInstance();
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");
            String timeString = simpleDateFormat.format(calendar.getTime());

            // getBytes() uses the platform default charset.
            String logMessage = "(" + timeString + ") " + message + "\n";
            String logPath = Environment.getExternalStorageDirectory().getAbsolutePath()
                    + "/Android/data/com.bbpos.emvswipe.ui/";

            FileOutputStream stream = null;
            try {
                File logFileDir = new File(logPath);
                if (!logFileDir.isDirectory()) {
                    logFileDir.mkdirs();
                }

                stream = new FileOutputStream(logPath + "log.txt", true);
                stream.write(logMessage.getBytes());
                stream.flush();
                stream.close();
            } catch (Exception e) {

            }
        }
    }

    /**
     * Writes the same line format to its own directory. The stream is closed in finally, so it is
     * also closed when the write fails, and close errors are ignored.
     */
    static void logToBbdeviceFile(String message) {
        if (bbdeviceLogEnabled) {
            Log.d("com.bbpos", message);

            Calendar calendar = Calendar.getInstance();
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");
            String timeString = simpleDateFormat.format(calendar.getTime());

            String logMessage = "(" + timeString + ") " + message + "\n";
            String logPath = Environment.getExternalStorageDirectory().getAbsolutePath()
                    + "/Android/data/com.bbpos.bbdevice/";

            FileOutputStream stream = null;
            try {
                File logFileDir = new File(logPath);
                if (!logFileDir.isDirectory()) {
                    logFileDir.mkdirs();
                }

                stream = new FileOutputStream(logPath + "log.txt", true);
                stream.write(logMessage.getBytes());
                stream.flush();
            } catch (Exception e) {

            } finally {
                if (stream != null) {
                    try {
                        stream.close();
                    } catch (Exception e) {
                    }
                }
            }
        }
    }

    static void reset() {
    }
}
