// Stand-in for the Twilio Client Android SDK, which no registry serves: the native call whose media
// counters MetricsPublisher samples.
package com.twilio.client.impl.useragent;

import java.util.Map;

public interface Call {
    Map<String, Object> getStats();
}
