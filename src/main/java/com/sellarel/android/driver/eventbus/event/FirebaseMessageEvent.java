/*
 * Parses the "payload" entry of an incoming string map into a JSONObject and serves string arrays
 * read from it. Each array is cached in params under its key after the first read. Every public
 * getter goes through getter, which returns a one-element array holding an empty string when the
 * payload is absent or unparseable or the key is missing.
 */
package com.sellarel.android.driver.eventbus.event;

import android.util.Log;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * This event holds the data received from Firebase.
 * The JSON payload is parsed on construction and exposed through read only getters.
 */

public class FirebaseMessageEvent {
    public JSONObject data;
    public HashMap<String, String[]> params;
    private HashMap<String, String> input;

    public FirebaseMessageEvent(HashMap<String, String> input) {

        if (input != null) this.input = input;
        try {
            // data and params are set only here. With no payload or invalid JSON both stay null,
            // and every later read falls into getter's NullPointerException branch.
            if (this.input != null && this.input.containsKey("payload")) {
                this.data = new JSONObject(this.input.get("payload"));
                params = new HashMap<>();
            }
        } catch (JSONException jsonException) {
            Log.i("Invalid Notification: ", jsonException.getMessage());
        }
    }

    public HashMap<String, String> getInput() {
        return input;
    }

    public String[] getMessage() {

        return this.getter("data.message");
    }

    public String[] getCallbackURL() {

        return this.getter("data.call_back_url");
    }

    public String[] getActionURL() {

        return this.getter("data.action_url");
    }

    public String[] getType() {

        return this.getter("data.type");
    }

    public String[] getLogId() {

        return this.getter("logId");
    }

    public boolean[] isWakeup() {

        String[] wakeup = this.getter("data.wakeup");
        boolean[] isWakeup = new boolean[wakeup.length];
        int i = 0;
        while (i < wakeup.length) {
            String condition = wakeup[i];
            // Only the exact lowercase "yes" counts as true. A missing key yields {""}, so the
            // result is a single false.
            isWakeup[i] = condition != null && condition.equals("yes");
            i++;
        }
        return isWakeup;
    }

    private String[] getter(String jsonKey) {

        String[] value = null;

        try {

            if (this.params.containsKey(jsonKey)) {
                value = params.get(jsonKey);
            } else {
                // getJSONArray treats the dotted key as one literal name. The payload therefore
                // needs a top-level array under a key such as "data.message", not a nested object.
                JSONArray jsonArray = this.data.getJSONArray(jsonKey);

                value = new String[jsonArray.length()];

                for (int i = 0; i < jsonArray.length(); i++) {
                    value[i] = jsonArray.getString(i);
                }

                // The same array instance is returned on later calls for this key.
                params.put(jsonKey, value);
            }

            return value;
        } catch (JSONException | NullPointerException e) {
            // Missing key or no payload: fall back to a single empty value
            return this.getEmptyArray();
        }
    }

    /**
     * A new fallback array is built on each call and is never put in the cache.
     */
    private String[] getEmptyArray() {
        return new String[]{""};
    }
}
