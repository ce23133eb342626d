// Stand-in for the payment core SDK (com.elvevo.core), which no registry serves: gets every SDK log line.
package com.elvevo.core.common.contracts;


public interface CoreAPILogsListener {
    void onLogMessage(String logMessage);
}
