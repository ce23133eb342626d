// Stand-in for part of the BBPOS EMV swipe reader SDK (com.bbpos.bb03z), which no registry serves: where
// the sender and receiver report: statuses settle the pending command, a data packet answering it does too, and
// errors go to the controller's listener.
package com.bbpos.bb03z;

class DeviceCallback {
    static EmvSwipeController.BaseListener listener;
    static final Object responseLock = new Object();
    static boolean crcErrorEnabled;

    AudioCommandSender sender;

    void onError(EmvSwipeController.SwipeError error, String message) {
        if (listener != null) listener.onError(error, message);
    }

    void onReturnCancelCheckCardResult(boolean canceled) {
        if (listener != null) listener.onReturnCancelCheckCardResult(canceled);
    }

    void onLog(String message) {
        Logger2.logToBbdeviceFile(message);
    }

    void onStatus(StatusCommand status) {
        if (sender != null) sender.handleStatus(status);
    }

    void onDataCommand(DataCommand data) {
        if (sender != null && sender.getPendingCommandCode() == data.getCommandCode()) sender.clearPending();
        synchronized (responseLock) {
            responseLock.notifyAll();
        }
    }
}
