// Stand-in for part of the UniPay audio-jack reader SDK (com.zallatia), which no registry serves: the SDK's log,
// to logcat (info only when verbose) and, when saving is on, appended to IDT_UniPay_Log.txt in the log folder.
package com.zallatia.unipaysdk;

import android.util.Log;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

public class UMLog {
    static boolean verbose;
    static File saveFile;

    public static void i(String tag, String msg) {
        if (verbose) Log.i(tag, msg);
        save("I", tag, msg);
    }

    public static void w(String tag, String msg) {
        Log.w(tag, msg);
        save("W", tag, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
        save("E", tag, msg);
    }

    private static synchronized void save(String level, String tag, String msg) {
        if (saveFile == null) return;
        try (FileWriter w = new FileWriter(saveFile, true)) {
            w.write(System.currentTimeMillis() + " " + level + "/" + tag + ": " + msg + "\n");
        } catch (IOException ignored) {
        }
    }
}
