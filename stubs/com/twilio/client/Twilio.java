// Stand-in for the Twilio Client Android SDK, which no registry serves: entry point (init, log level, devices).
package com.twilio.client;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.twilio.client.impl.logging.Logger;

public class Twilio {

    static Context context;

    public interface InitListener {
        void onInitialized();

        void onError(Exception error);
    }

    public static void setLogLevel(int level) {
        Logger.setLevel(level);
    }

    /** Keeps the application context (used to send the incoming-call intent) and reports back on the main thread. */
    public static void initialize(Context ctx, final InitListener listener) {
        context = ctx.getApplicationContext();
        new Handler(Looper.getMainLooper()).post(listener::onInitialized);
    }

    /** The token is parsed at once; a token that can't be read throws. */
    public static Device createDevice(String capabilityToken, DeviceListener listener) {
        if (context == null)
            throw new IllegalStateException("Twilio.initialize was not called");
        return new Device(capabilityToken, listener);
    }
}
