// Stand-in for the Twilio Client Android SDK, which no registry serves: a device holding a capability token.
// The token is a JWT whose claims carry "exp" (seconds) and "scope" (space-separated
// "scope:client:incoming?..." / "scope:client:outgoing?..."). The telephony service is not rebuilt:
// calls out connect at once, calls in are raised by Device.receiveCall() (the start's script or a test).
package com.twilio.client;

import android.app.PendingIntent;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.Base64;

import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

public class Device implements Parcelable {

    public enum Capability { INCOMING, OUTGOING, EXPIRATION }

    private static final Map<Integer, Device> live = new HashMap<>();
    private static int nextId = 1;

    private final int id = nextId++;
    private DeviceListener listener;
    private final Handler main = new Handler(Looper.getMainLooper());
    private final Map<Capability, Object> capabilities = new HashMap<>();
    private String capabilityToken;
    private PendingIntent incomingIntent;
    private boolean listening;

    private final Runnable expire = () -> {
        listening = false;
        listener.onStopListening(this, 31205, "Capability token expired");
    };

    Device(String token, DeviceListener listener) {
        this.listener = listener;
        updateCapabilityToken(token);
        live.put(id, this);
    }

    public void updateCapabilityToken(String token) {
        JSONObject claims;
        try {
            claims = new JSONObject(new String(Base64.decode(token.trim().split("\\.")[1], Base64.URL_SAFE), StandardCharsets.UTF_8));
        } catch (Exception e) {
            throw new IllegalArgumentException("Unreadable capability token", e);
        }
        String scope = claims.optString("scope");
        capabilityToken = token;
        capabilities.put(Capability.INCOMING, scope.contains("scope:client:incoming"));
        capabilities.put(Capability.OUTGOING, scope.contains("scope:client:outgoing"));
        capabilities.put(Capability.EXPIRATION, claims.optLong("exp"));

        boolean canListen = (Boolean) capabilities.get(Capability.INCOMING) && secondsLeft() > 0;
        main.removeCallbacks(expire);
        if (canListen) {
            if (!listening)
                main.post(() -> listener.onStartListening(this));
            main.postDelayed(expire, secondsLeft() * 1000L);
        }
        listening = canListen;
    }

    private long secondsLeft() {
        return (Long) capabilities.get(Capability.EXPIRATION) - System.currentTimeMillis() / 1000L;
    }

    public Map<Capability, Object> getCapabilities() {
        return capabilities;
    }

    public String getCapabilityToken() {
        return capabilityToken;
    }

    public void setIncomingIntent(PendingIntent intent) {
        incomingIntent = intent;
    }

    /** Null when the token does not allow calls out or has expired. */
    public Connection connect(Map<String, String> parameters, ConnectionListener connectionListener) {
        if (!(Boolean) capabilities.get(Capability.OUTGOING) || secondsLeft() <= 0)
            return null;
        Connection connection = new Connection(connectionListener);
        connection.start();
        return connection;
    }

    /**
     * The telephony side's part: a call arrives at the listening device as its incoming intent, with
     * the device and the pending connection as extras. Null when no device listens with an intent set.
     */
    public static Connection receiveCall() {
        for (Device device : live.values()) {
            if (!device.listening || device.incomingIntent == null)
                continue;
            Connection connection = new Connection(null);
            Intent fillIn = new Intent()
                    .putExtra("com.twilio.client.Device", device)
                    .putExtra("com.twilio.client.Connection", connection);
            try {
                device.incomingIntent.send(Twilio.context, 0, fillIn);
                return connection;
            } catch (PendingIntent.CanceledException e) {
                return null;
            }
        }
        return null;
    }

    public void release() {
        main.removeCallbacks(expire);
        listening = false;
        live.remove(id);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
    }

    public static final Creator<Device> CREATOR = new Creator<Device>() {
        @Override
        public Device createFromParcel(Parcel source) {
            return live.get(source.readInt());
        }

        @Override
        public Device[] newArray(int size) {
            return new Device[size];
        }
    };
}
