// Stand-in for the IDTech UniMag SDK (IDTech.MSR), which no registry serves: the audio-jack card reader.
// The reader's part is taken by the static plugIn/unplug/swipeCard hooks, which the start's script and tests
// call; the SDK side (connect, auto config, swipe with timeout) reports through uniMagReaderMsg.
package IDTech.MSR.uniMag;

import android.content.Context;
import android.os.Build;

import java.io.File;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.CopyOnWriteArrayList;

import IDTech.MSR.XMLManager.StructConfigParameters;

public class uniMagReader {
    public enum ReaderType { UNKNOWN, UM, UM_PRO, UM_II, SHUTTLE }

    private static final List<uniMagReader> registered = new CopyOnWriteArrayList<>();
    private static volatile boolean plugged;

    private final uniMagReaderMsg msg;
    private final ReaderType readerType;
    private StructConfigParameters profile;
    private String xmlPath;
    private boolean xmlLoaded;
    private volatile boolean connected;
    private volatile boolean swiping;
    private int swipeTimeoutSec = 20;
    private boolean verbose, saveLog;
    private Timer swipeTimer;

    public uniMagReader(uniMagReaderMsg msg, Context context) {
        this(msg, context, ReaderType.UNKNOWN);
    }

    public uniMagReader(uniMagReaderMsg msg, Context context, ReaderType readerType) {
        this.msg = msg;
        this.readerType = readerType;
    }

    // ---- the reader's part

    /** The reader is put into the audio jack. Registered readers with a profile or loaded XML connect. */
    public static void plugIn() {
        plugged = true;
        for (uniMagReader r : registered)
            if (r.profile != null || r.xmlLoaded) r.connect();
    }

    public static void unplug() {
        plugged = false;
        for (uniMagReader r : registered) {
            if (r.connected) {
                r.connected = false;
                r.cancelSwipe();
                r.msg.onReceiveMsgDisconnected();
            }
        }
    }

    /** A card is swiped through the reader; returns false when no reader waits for a swipe. */
    public static boolean swipeCard(byte flagOfCardData, byte[] cardData) {
        boolean delivered = false;
        for (uniMagReader r : registered) {
            if (r.connected && r.swiping) {
                r.cancelSwipe();
                r.msg.onReceiveMsgProcessingCardData();
                r.msg.onReceiveMsgCardData(flagOfCardData, cardData);
                delivered = true;
            }
        }
        return delivered;
    }

    // ---- SDK

    public void registerListen() {
        if (!registered.contains(this)) registered.add(this);
    }

    public void unregisterListen() {
        registered.remove(this);
    }

    public void release() {
        unregisterListen();
        cancelSwipe();
        connected = false;
    }

    public void setVerboseLoggingEnable(boolean enable) {
        verbose = enable;
    }

    public void setSaveLogEnable(boolean enable) {
        saveLog = enable;
    }

    public boolean setTimeoutOfSwipeCard(int seconds) {
        if (seconds <= 0) return false;
        swipeTimeoutSec = seconds;
        return true;
    }

    public void setXMLFileNameWithPath(String path) {
        xmlPath = path;
    }

    public boolean loadingConfigurationXMLFile(boolean loadFromPath) {
        xmlLoaded = !loadFromPath || (xmlPath != null && new File(xmlPath).canRead());
        if (xmlLoaded && plugged) connect();
        return xmlLoaded;
    }

    public void connectWithProfile(StructConfigParameters profile) {
        this.profile = profile;
        if (plugged) connect();
    }

    /** Tries the reader with this phone's audio settings and reports the working profile. */
    public boolean startAutoConfig(String xmlPath, boolean checkPlugged) {
        if (checkPlugged && !plugged) return false;
        if (!msg.getUserGrant(2, "Auto config")) return false;
        new Thread(() -> {
            for (int p = 0; p <= 100; p += 25) {
                msg.onReceiveMsgAutoConfigProgress(p);
                msg.onReceiveMsgAutoConfigProgress(p / 25, p, Build.MODEL);
            }
            if (plugged) msg.onReceiveMsgAutoConfigCompleted(new StructConfigParameters(Build.MODEL));
            else msg.onReceiveMsgTimeout("Auto config failed: no reader attached");
        }).start();
        return true;
    }

    public boolean startSwipeCard() {
        if (!connected || !msg.getUserGrant(1, "Swipe card")) return false;
        cancelSwipe();
        swiping = true;
        swipeTimer = new Timer();
        swipeTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                if (swiping) {
                    swiping = false;
                    msg.onReceiveMsgTimeout("Swipe card timeout");
                }
            }
        }, swipeTimeoutSec * 1000L);
        msg.onReceiveMsgToSwipeCard();
        return true;
    }

    public void stopSwipeCard() {
        cancelSwipe();
    }

    public boolean isSwipeCardRunning() {
        return swiping;
    }

    private void cancelSwipe() {
        swiping = false;
        if (swipeTimer != null) {
            swipeTimer.cancel();
            swipeTimer = null;
        }
    }

    private void connect() {
        if (connected || !msg.getUserGrant(0, "Reader attached")) return;
        msg.onReceiveMsgToConnect();
        connected = true;
        msg.onReceiveMsgConnected();
    }
}
