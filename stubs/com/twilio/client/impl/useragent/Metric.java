// Stand-in for the Twilio Client Android SDK, which no registry serves: a batch of stats samples for
// the event gateway.
package com.twilio.client.impl.useragent;

import com.twilio.client.Device;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.List;

public class Metric {

    private final JSONObject json = new JSONObject();

    public Metric(List<StatsExtended> stats, Device device, String callSid, boolean incoming, long startTime, String mediaServerAddr) {
        JSONArray samples = new JSONArray();
        for (StatsExtended s : stats)
            samples.put(s.toJson());
        try {
            json.put("callsid", callSid)
                    .put("direction", incoming ? "INCOMING" : "OUTGOING")
                    .put("start_time", startTime)
                    .put("media_server", mediaServerAddr)
                    .put("samples", samples);
        } catch (Exception ignore) {
        }
    }

    public JSONObject toJson() {
        return json;
    }
}
