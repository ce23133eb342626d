/*
 * Performs blocking HTTP GET requests and returns the whole response body as a UTF-8 string.
 * httpGet opens the connection, rejects any status other than 200, and passes the response stream
 * to the private reader, closing both the stream and the connection afterward.
 */
package com.twilio;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

public abstract class HttpHelper {

    private static String stringFromInputStream(final InputStream inputStream) throws IOException {

        final char[] buffer = new char[1024];
        final StringBuilder builder = new StringBuilder();
        final Reader reader = new InputStreamReader(inputStream, StandardCharsets.UTF_8);
        int bytesRead;

        // read returns -1 only at end of stream, so the loop ends there; a read of 0 chars appends
        // nothing.
        while ((bytesRead = reader.read(buffer, 0, buffer.length)) >= 0) {
            builder.append(buffer, 0, bytesRead);
        }

        return builder.toString();

    }

    static String httpGet(String url) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setConnectTimeout(45000);
        connection.setReadTimeout(30000);
        connection.setDoInput(true);

        // getResponseCode sends the request and waits for the status; any status other than 200,
        // such as 404, throws a plain Exception carrying the code.
        int respCode = connection.getResponseCode();
        if (respCode != HttpURLConnection.HTTP_OK) {
            connection.disconnect();
            throw new Exception("Got error code " + respCode + " from server");
        }

        InputStream responseStream = connection.getInputStream();

        try {
            return stringFromInputStream(responseStream);
        } finally {
            responseStream.close();

            connection.disconnect();
        }
    }

}
