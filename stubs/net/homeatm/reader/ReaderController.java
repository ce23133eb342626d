// Stand-in for the homeATM audio-jack reader SDK (net.homeatm.reader), which no registry serves. The reader's
// part is taken by the static plugIn/unplug/swipeCard hooks, which the start's script and tests call; the reader
// decodes the card itself, so a swipe hands over its decode map (formatID, ksn, encTracks, maskedPAN, ...).
package net.homeatm.reader;

import android.content.Context;

import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class ReaderController {
    public enum ReaderControllerState { STATE_IDLE, STATE_WAITING_FOR_DEVICE, STATE_RECORDING, STATE_DECODING }

    public enum DecodeResult { DECODE_SUCCESS, DECODE_SWIPE_FAIL, DECODE_CRC_ERROR, DECODE_COMM_ERROR, DECODE_UNKNOWN_ERROR }

    public interface ReaderStateChangedListener {
        void onGetKsnCompleted(String ksn);
        void onCardSwipeDetected();
        void onDecodeCompleted(HashMap<String, String> decodeData);
        void onDecodeError(DecodeResult decodeResult);
        void onError(String errorState);
        void onInterrupted();
        void onNoDeviceDetected();
        void onTimeout();
        void onWaitingForCardSwipe();
        void onWaitingForDevice();
        void onDevicePlugged();
        void onDeviceUnplugged();
    }

    private static final List<ReaderController> controllers = new CopyOnWriteArrayList<>();
    private static volatile String pluggedKsn;

    private final ReaderStateChangedListener listener;
    private volatile ReaderControllerState state = ReaderControllerState.STATE_IDLE;
    private boolean detectDeviceChange;

    public ReaderController(Context context, ReaderStateChangedListener listener) {
        this.listener = listener;
        controllers.add(this);
    }

    /** The reader with this KSN is put into the audio jack. */
    public static void plugIn(String ksn) {
        pluggedKsn = ksn;
        for (ReaderController c : controllers) {
            if (c.detectDeviceChange) c.listener.onDevicePlugged();
            if (c.state == ReaderControllerState.STATE_WAITING_FOR_DEVICE) {
                c.state = ReaderControllerState.STATE_RECORDING;
                c.listener.onWaitingForCardSwipe();
            }
        }
    }

    public static void unplug() {
        pluggedKsn = null;
        for (ReaderController c : controllers) {
            if (c.state != ReaderControllerState.STATE_IDLE) {
                c.state = ReaderControllerState.STATE_IDLE;
                c.listener.onInterrupted();
            }
            if (c.detectDeviceChange) c.listener.onDeviceUnplugged();
        }
    }

    /** A card is swiped; the reader hands over its decode map. Returns false when no controller waits for a swipe. */
    public static boolean swipeCard(HashMap<String, String> decodeData) {
        boolean delivered = false;
        for (ReaderController c : controllers) {
            if (c.state != ReaderControllerState.STATE_RECORDING) continue;
            c.listener.onCardSwipeDetected();
            c.state = ReaderControllerState.STATE_IDLE;
            c.listener.onDecodeCompleted(decodeData);
            delivered = true;
        }
        return delivered;
    }

    public void setDetectDeviceChange(boolean detect) {
        detectDeviceChange = detect;
    }

    public ReaderControllerState getReaderState() {
        return state;
    }

    public void startReader() {
        if (state != ReaderControllerState.STATE_IDLE) throw new IllegalStateException("Reader is not idle");
        if (pluggedKsn == null) {
            state = ReaderControllerState.STATE_WAITING_FOR_DEVICE;
            listener.onWaitingForDevice();
        } else {
            state = ReaderControllerState.STATE_RECORDING;
            listener.onWaitingForCardSwipe();
        }
    }

    public void stopReader() {
        state = ReaderControllerState.STATE_IDLE;
    }

    public void getReaderKsn() {
        if (state != ReaderControllerState.STATE_IDLE) throw new IllegalStateException("Reader is not idle");
        if (pluggedKsn == null) listener.onNoDeviceDetected();
        else listener.onGetKsnCompleted(pluggedKsn);
    }

    public void deleteReader() {
        state = ReaderControllerState.STATE_IDLE;
        controllers.remove(this);
    }
}
