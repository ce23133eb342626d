// Stand-in for the Twilio Client Android SDK, which no registry serves: one timestamped sample of a
// call's media counters.
package com.twilio.client.impl.useragent;

import org.json.JSONObject;

import java.util.Map;

public class StatsExtended {

    private final JSONObject sample;

    public StatsExtended(Map<String, Object> stats) {
        sample = new JSONObject(stats);
        try {
            sample.put("timestamp", System.currentTimeMillis());
        } catch (Exception ignore) {
        }
    }

    JSONObject toJson() {
        return sample;
    }
}
