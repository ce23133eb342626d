// Stand-in for the payment core SDK (com.elvevo.core), which no registry serves: looks up the audio settings for a
// phone make and model on the reader maker's auto-config service; "Error occured" when it has none.
package com.elvevo.core;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

class WebService {
    private static final String URL = "https://autoconfig.payments.example/";

    static String invokeGetAutoConfigString(String make, String model, String apiVersion, String method) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(URL + method + "?make=" + URLEncoder.encode(make, "UTF-8")
                    + "&model=" + URLEncoder.encode(model, "UTF-8") + "&apiVersion=" + URLEncoder.encode(apiVersion, "UTF-8")).openConnection();
            if (connection.getResponseCode() != 200) {
                return "Error occured";
            }
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            in.close();
            return out.toString("UTF-8");
        } catch (Exception e) {
            return "Error occured";
        }
    }
}
