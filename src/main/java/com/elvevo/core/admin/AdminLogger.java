package com.elvevo.core.admin;

import com.elvevo.core.CoreUtil;
import com.elvevo.core.common.contracts.CoreAPILogsListener;
import com.elvevo.core.common.contracts.TerminalConnector;
import com.elvevo.core.common.enums.CoreMessage;
import com.elvevo.core.common.enums.CoreMode;
import com.elvevo.core.common.enums.LogLevel;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.logging.Logger;

/**
 * Controls the logging features that prints messages to the log listener and log files.
 */

public class AdminLogger {

    private final Logger log = Logger.getLogger(AdminLogger.class.getName());
    private LogLevel logLevel = LogLevel.LEVEL_INFO;
    /* The default value of limit for log file is 1000 */
    private int logFileMaxLines = 1000;
    private CoreMode currentMode = CoreMode.LIVE;
    private CoreAPILogsListener logMessageListener;
    private TerminalConnector terminalConnector;

    /* The single instance of the logger */
    private static AdminLogger singleton;
    private File logFile;

    /*
     * Returns the single logger instance (the log file set through sePath is
     * named "log_file.txt")
     */
    public static AdminLogger getInstance() {
        // Created on the first call; every later call returns the same instance.
        if (singleton == null) {
            singleton = new AdminLogger();
        }
        return singleton;
    }

    public void setLogListener(CoreAPILogsListener logMessageListener) {
        this.logMessageListener = logMessageListener;
    }

    public void setTerminalConnector(TerminalConnector connector) {
        this.terminalConnector = connector;
    }

    public void setMode(CoreMode coreMode) {
        currentMode = coreMode;

        // Only reports the conflict and leaves logLevel at LEVEL_FULL. log() then writes just INFO
        // and ERROR messages while the mode is LIVE.
        if(coreMode == CoreMode.LIVE && logLevel == LogLevel.LEVEL_FULL) {
            logLevelNotSupported();
        }
    }

    /**
     * Set the max limit of lines that can be present in a log file. If the log file is having more
     * than the specified limit then the log file will be cleared
     *
     * @param maxLines to be used for log file
     */
    public void setLogFileMaxLines(int maxLines) {
        // The new limit is checked against the current file at once. If the file is over the
        // limit, it is deleted whole, not trimmed.
        logFileMaxLines = maxLines;
        countLines(logFile);
    }

    public void setLogLevel(LogLevel level) {
        // A rejected level leaves the previous level in place.
        if (currentMode == CoreMode.LIVE && level.equals(LogLevel.LEVEL_FULL)){
            logLevelNotSupported();
            return;
        }

        logLevel = level;
    }

    protected LogLevel getLogLevel() {
        return logLevel;
    }

    private void logLevelNotSupported() {
        log.info("LEVEL_FULL_NOT_SUPPORTED_IN_LIVE_MODE - Using LEVEL_INFO");
        // Before setTerminalConnector there is no terminal to tell; the log line above stays.
        if (terminalConnector != null)
            terminalConnector.sendUserMessages(CoreMessage.LEVEL_FULL_NOT_SUPPORTED_IN_LIVE_MODE);
    }

    void sePath(String path) {
        // Runs before logFile is reassigned, so this line goes to the previous file, or to none.
        log("Setting path to : " + path, LogLevel.LEVEL_INFO);
        File dir = new File(path);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        // The path is joined without a separator, so it must end with one. For example,
        // "/data/logs/" gives "/data/logs/log_file.txt".
        logFile = new File(path + "log_file.txt");
        countLines(logFile);
    }

    /**
     * Logs the message obtained from the APIs to the log listener/log file
     *
     * @param toLog the message that needs to be logged
     * @param level specifies the level of the message that is sent
     */
    public void log(String toLog, LogLevel level) {
        // The listener gets every message, whatever its level. A null message is passed as "".
        if (logMessageListener != null)
            logMessageListener.onLogMessage((toLog != null) ? toLog : "");

        if (toLog == null)
            return;

        if (logLevel.equals(LogLevel.LEVEL_NONE)) {
            return;
        }

        // ERROR writes only ERROR messages. INFO writes INFO and ERROR. FULL writes everything
        // except in LIVE mode, where it acts like INFO.
        switch (logLevel) {
            case LEVEL_ERROR:
                if (level.equals(LogLevel.LEVEL_ERROR)) {
                    writeLogs(toLog);
                }
                break;

            case LEVEL_INFO:
                if (level.equals(LogLevel.LEVEL_INFO) || level.equals(LogLevel.LEVEL_ERROR)) {
                    writeLogs(toLog);
                }
                break;

            case LEVEL_FULL:
                if (currentMode == CoreMode.LIVE) {
                    if (level.equals(LogLevel.LEVEL_INFO) || level.equals(LogLevel.LEVEL_ERROR)) {
                        writeLogs(toLog);
                    }
                }
                else {
                    writeLogs(toLog);
                }
                break;
        }
    }

    private void writeLogs(String toLog) {
        log.info(toLog);

        // Without a path set through sePath, messages reach only the java.util.logging logger.
        if (logFile != null) {
            if (!logFile.exists()) {
                try {
                    logFile.createNewFile();
                } catch (IOException ignored) {
                    // Ignore : Exceptions while writing to the log file should not affect the code execution flow
                }
            }

            try {
                // Append mode. Each entry adds two lines, the timestamped message and a separator,
                // and both count toward logFileMaxLines. The limit is checked only in countLines,
                // not here.
                BufferedWriter buf = new BufferedWriter(new FileWriter(logFile, true));
                buf.append(CoreUtil.getCurrentDateTime()).append("   ").append(toLog);
                buf.newLine();
                buf.append("-------------------------------------------------------------");
                buf.newLine();
                buf.close();
            } catch (IOException ignored) {
            }

        }
    }

    private void countLines(File logFile) {
        if (logFile == null)
            return;

        try {
            BufferedReader reader = new BufferedReader(new FileReader(logFile));
            int lines = 0;
            while (reader.readLine() != null) lines++;
            reader.close();
            // Deleting is enough, because writeLogs recreates the file on the next write.
            if (lines > logFileMaxLines) {
                logFile.delete();
            }
        } catch (IOException ex) {
        }
    }
}
