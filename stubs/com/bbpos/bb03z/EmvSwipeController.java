// Stand-in for part of the BBPOS EMV swipe reader SDK (com.bbpos.bb03z), which no registry serves: the
// controller: it listens to the reader through AudioPacketReceiver and sends through AudioCommandSender from the
// moment it is built until release.
package com.bbpos.bb03z;

import android.content.Context;

public class EmvSwipeController {
    public enum SwipeError { TIMEOUT, CRC_ERROR, COMM_ERROR, VOLUME_WARNING_NOT_ACCEPTED }

    public interface BaseListener {
        void onError(SwipeError error, String message);

        void onReturnCancelCheckCardResult(boolean canceled);
    }

    static EmvSwipeController sharedController;

    private final AudioCommandSender sender;
    private final AudioPacketReceiver receiver;

    protected EmvSwipeController(Context context, BaseListener listener) {
        DeviceCallback.listener = listener;
        DeviceCallback callback = new DeviceCallback();
        sender = new AudioCommandSender(callback, context);
        callback.sender = sender;
        receiver = new AudioPacketReceiver(callback);
        sender.resume();
        receiver.start();
    }

    public void release() {
        sender.stop();
        receiver.stop();
        if (sharedController == this) sharedController = null;
    }
}
