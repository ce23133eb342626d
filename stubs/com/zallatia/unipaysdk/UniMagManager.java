// Stand-in for part of the UniPay audio-jack reader SDK (com.zallatia), which no registry serves: runs the
// reader's tasks (connect, swipe, command, auto config, reader type) one at a time on a worker thread through
// IOManager and reports to UniPayReaderMsg. The reader's part is taken by the static plugIn/unplug/swipeCard
// hooks, which the start's script and tests call.
package com.zallatia.unipaysdk;

import android.content.Context;
import android.os.Build;

import com.zallatia.unipay.Common;
import com.zallatia.unipay.StructConfigParameters;
import com.zallatia.unipay.UniPayReader.ReaderType;
import com.zallatia.unipay.UniPayReader.SupportStatus;
import com.zallatia.unipay.UniPayReaderMsg;
import com.zallatia.unipaysdk.io.IOManager;
import com.zallatia.unipaysdk.io.Recorder;

import org.w3c.dom.Element;

import java.io.File;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Supplier;

import javax.xml.parsers.DocumentBuilderFactory;

public class UniMagManager {
    public enum TaskStartRet { SUCCESS, BUSY, NO_CONFIG, NOT_CONNECTED }

    public enum TaskType { Connect, Swipe, Command, CommandTest, AutoConfig, GetReaderType }

    private static final String TAG = "UniMagMan";
    private static final String VERSION_CMD = "7831";
    private static final List<UniMagManager> registered = new CopyOnWriteArrayList<>();

    private final UniPayReaderMsg msg;
    private final Context context;
    private final IOManager io;
    private StructConfigParameters config;
    private boolean connectWithCommand;
    private int swipeTimeout = 20;
    private String xmlPath, xmlVersion;
    private volatile boolean connected, canceled;
    private volatile TaskType running;
    private volatile ReaderType readerType;

    public UniMagManager(UniPayReaderMsg msg, Context context) {
        this.msg = msg;
        this.context = context;
        io = new IOManager(msg, context);
    }

    // ---- the reader's part

    /** The reader is put into the audio jack; registered managers with a profile connect. */
    public static void plugIn() {
        Recorder.setReaderPlugged(true);
        for (UniMagManager m : registered)
            if (m.config != null && !m.connected) m.task_start_connect();
    }

    public static void unplug() {
        Recorder.setReaderPlugged(false);
        for (UniMagManager m : registered) {
            m.task_stop();
            m.io.setAttached(false);
            m.io.stopRecordThread();
            if (m.connected) {
                m.connected = false;
                m.msg.onReceiveMsgDisconnected();
            }
        }
    }

    /** A card is swiped: the reader sends the track data. False when no reader is plugged. */
    public static boolean swipeCard(String trackData) {
        if (!Recorder.isReaderPlugged()) return false;
        Recorder.readerSends(trackData.getBytes());
        return true;
    }

    // ---- SDK

    public void listener_register() {
        if (!registered.contains(this)) registered.add(this);
    }

    public void listener_unregister() {
        registered.remove(this);
    }

    public void release() {
        listener_unregister();
        task_stop();
        io.stopRecordThread();
        io.release();
    }

    public String getInfo_SDKVersionString() { return "UniPay SDK stand-in 1.0"; }

    public String getInfo_loadedXmlVersion() { return xmlVersion; }

    public String getInfo_Manufacturer() { return Build.MANUFACTURER; }

    public String getInfo_Model() { return Build.MODEL; }

    public SupportStatus getInfo_supportStatus(ReaderType type) {
        return type == ReaderType.UNIPAY ? SupportStatus.SUPPORTED : SupportStatus.UNSUPPORTED;
    }

    public void log_setEnableVerbose(boolean verbose) {
        UMLog.verbose = verbose;
    }

    public void log_setEnableSave(boolean save) {
        UMLog.saveFile = save ? new File(Common.getDir_externalOrSandbox(context), "IDT_UniPay_Log.txt") : null;
        io.setSaveLog(save);
    }

    public int log_delete() {
        return io.deleteLogs();
    }

    public void config_setPath(String path) {
        xmlPath = path;
    }

    /** Reads the configuration XML; its root's "version" attribute is the loaded version. */
    public boolean config_load(boolean loadFromPath) {
        if (!loadFromPath || xmlPath == null) return false;
        try {
            Element root = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new File(xmlPath)).getDocumentElement();
            xmlVersion = root.getAttribute("version");
            return true;
        } catch (Exception e) {
            UMLog.e(TAG, "config load: " + e);
            return false;
        }
    }

    public boolean setCfg_config(StructConfigParameters cfg) {
        if (cfg == null) return false;
        config = cfg.clone();
        return true;
    }

    public StructConfigParameters getCfg_config() { return config; }

    public void setCfg_connectReaderWithCommand(boolean enable) { connectWithCommand = enable; }

    public boolean setCfg_swipeTimeout(int seconds) {
        if (seconds <= 0) return false;
        swipeTimeout = seconds;
        return true;
    }

    public boolean getState_isConnected() { return connected; }

    public TaskType getState_getRunningTask() { return running; }

    public ReaderType getState_readerType() { return readerType; }

    public IOManager getIntern_IOManager() { return io; }

    public TaskStartRet task_start_connect() {
        if (config == null) return TaskStartRet.NO_CONFIG;
        return start(TaskType.Connect, () -> {
            if (!msg.getUserGrant(0, "Power up the reader")) return null;
            msg.onReceiveMsgToConnect();
            attach(config);
            if (!connectWithCommand || answered(Common.makeCommand(VERSION_CMD, config.getPowerupLastBeforeCMD()), 3.0) != null) {
                connected = true;
                return msg::onReceiveMsgConnected;
            }
            return canceled ? null : () -> msg.onReceiveMsgTimeout("Connect timeout: no answer from the reader");
        });
    }

    public TaskStartRet task_start_swipe() {
        if (!connected) return TaskStartRet.NOT_CONNECTED;
        return start(TaskType.Swipe, () -> {
            if (!msg.getUserGrant(1, "Swipe card")) return null;
            msg.onReceiveMsgToSwipeCard();
            byte[] data = answered(null, swipeTimeout);
            if (data == null) return canceled ? null : () -> msg.onReceiveMsgTimeout("Swipe card timeout");
            String s = new String(data);
            byte flag = (byte) ((s.contains("%") ? 1 : 0) | (s.contains(";") ? 2 : 0) | (s.contains("+") ? 4 : 0));
            return () -> msg.onReceiveMsgCardData(flag, data);
        });
    }

    public TaskStartRet task_start_command(byte[] command, int commandCode) {
        if (!connected) return TaskStartRet.NOT_CONNECTED;
        return start(TaskType.Command, () -> {
            byte[] answer = answered(command, Common.commandTime);
            if (answer != null) return () -> msg.onReceiveMsgCommandResult(commandCode, answer);
            return canceled ? null : () -> msg.onReceiveMsgTimeout("Command timeout");
        });
    }

    public TaskStartRet task_start_commandTest() {
        return task_start_command(Common.makeCommand(VERSION_CMD, config == null ? 200 : config.getPowerupLastBeforeCMD()), 0);
    }

    /** Tries the profiles in turn (input rate, output wave direction) until the reader answers. */
    public TaskStartRet task_start_autoConfig(String url) {
        return start(TaskType.AutoConfig, () -> {
            if (!msg.getUserGrant(2, "Auto config")) return null;
            int[] rates = {44100, 48000, 22050};
            for (int i = 0; i < rates.length * 2 && !canceled; i++) {
                msg.onReceiveMsgAutoConfigProgress(i * 100 / (rates.length * 2));
                StructConfigParameters p = new StructConfigParameters(rates[i / 2], (short) (i % 2));
                attach(p);
                if (answered(Common.makeCommand(VERSION_CMD, p.getPowerupLastBeforeCMD()), 2.0) != null) {
                    msg.onReceiveMsgAutoConfigProgress(100);
                    return () -> msg.onReceiveMsgAutoConfigCompleted(p);
                }
            }
            return canceled ? null : () -> msg.onReceiveMsgTimeout("Auto config failed: no answer from the reader");
        });
    }

    public TaskStartRet task_start_getReaderType() {
        if (config == null) return TaskStartRet.NO_CONFIG;
        return start(TaskType.GetReaderType, () -> {
            attach(config);
            if (answered(Common.makeCommand(VERSION_CMD, config.getPowerupLastBeforeCMD()), 3.0) != null) readerType = ReaderType.UNIPAY;
            return null;
        });
    }

    public void task_stop() {
        canceled = true;
        io.notifyIoManager();
    }

    /** The task returns its final report, which runs once the task no longer counts as running. */
    private synchronized TaskStartRet start(TaskType type, Supplier<Runnable> task) {
        if (running != null) return TaskStartRet.BUSY;
        running = type;
        canceled = false;
        new Thread(() -> {
            Runnable report;
            try {
                report = task.get();
            } finally {
                running = null;
            }
            if (report != null) report.run();
        }, "UniPay " + type).start();
        return TaskStartRet.SUCCESS;
    }

    /** Starts recording with the profile and waits out the reader's power-up time. */
    private void attach(StructConfigParameters cfg) {
        io.setAttached(true);
        io.setConfig(cfg);
        try {
            Thread.sleep(cfg.getPowerupLastBeforeCMD());
        } catch (InterruptedException ignored) {
        }
    }

    /** Plays the command (none: just listens) and returns the payload of the reader's first frame, or null. */
    private byte[] answered(byte[] command, double timeoutSec) {
        final byte[][] payload = new byte[1][];
        IOManager.RPDResult r = io.recordPlayDecode(command, timeoutSec, () -> canceled, new IOManager.ResponseProcessor() {
            @Override
            public boolean processResponse(List<byte[]> resp) {
                for (byte[] f : resp)
                    if ((payload[0] = Common.unframe(f)) != null) return true;
                return false;
            }

            @Override
            public void processSound() {
            }
        }, false, command != null, command != null);
        io.notifyTaskFinished();
        return r.isParsed() ? payload[0] : null;
    }
}
