// Stand-in for the Twilio Client Android SDK, which no registry serves: attaches the calling thread
// to the SDK's native media engine. There is no native engine here, so there is nothing to attach.
package com.twilio.client.impl.session;

public class NativeWorkerThread {

    public void destroy() {
    }
}
