// Stand-in for the Twilio Client Android SDK, which no registry serves: one call. The telephony
// service is not rebuilt, so a started call connects at once; callbacks come on the main thread.
package com.twilio.client;

import android.os.Handler;
import android.os.Looper;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.HashMap;
import java.util.Map;

public class Connection implements Parcelable {

    public enum State { PENDING, CONNECTING, CONNECTED, DISCONNECTED }

    private static final Map<Integer, Connection> live = new HashMap<>();
    private static int nextId = 1;

    private final int id = nextId++;
    private final Handler main = new Handler(Looper.getMainLooper());
    private ConnectionListener listener;
    private State state = State.PENDING;
    private boolean muted;

    Connection(ConnectionListener listener) {
        this.listener = listener;
        live.put(id, this);
    }

    void start() {
        state = State.CONNECTING;
        main.post(() -> {
            if (listener != null) listener.onConnecting(this);
            if (state != State.CONNECTING) return;
            state = State.CONNECTED;
            if (listener != null) listener.onConnected(this);
        });
    }

    private void end(boolean report) {
        if (state == State.DISCONNECTED)
            return;
        state = State.DISCONNECTED;
        live.remove(id);
        if (report)
            main.post(() -> {
                if (listener != null) listener.onDisconnected(this);
            });
    }

    public State getState() {
        return state;
    }

    public void setConnectionListener(ConnectionListener listener) {
        this.listener = listener;
    }

    public void setMuted(boolean muted) {
        this.muted = muted;
    }

    public void accept() {
        if (state == State.PENDING)
            start();
    }

    public void reject() {
        if (state == State.PENDING)
            end(true);
    }

    /** Drops a call in without telling its listener. */
    public void ignore() {
        if (state == State.PENDING)
            end(false);
    }

    public void disconnect() {
        end(true);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
    }

    public static final Creator<Connection> CREATOR = new Creator<Connection>() {
        @Override
        public Connection createFromParcel(Parcel source) {
            return live.get(source.readInt());
        }

        @Override
        public Connection[] newArray(int size) {
            return new Connection[size];
        }
    };
}
