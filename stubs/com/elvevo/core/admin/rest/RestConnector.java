// Stand-in for the payment core SDK (com.elvevo.core), which no registry serves: the gateway client. Each request
// is a JSON POST to <terminal URL>/<path> with HTTP Basic auth "terminalId:secret" (and X-Isv-Token when the app
// has one). A 2xx answer is the JSON of the result; any other, {"error": <CoreError name>, "message" or
// "description": <text>}, becomes a CoreException.
package com.elvevo.core.admin.rest;

import android.util.Base64;

import com.elvevo.core.CoreCloseBatchResponse;
import com.elvevo.core.CoreRefund;
import com.elvevo.core.CoreRefundResponse;
import com.elvevo.core.CoreResponse;
import com.elvevo.core.CoreReversal;
import com.elvevo.core.CoreSale;
import com.elvevo.core.CoreSaleResponse;
import com.elvevo.core.CoreSecureCard;
import com.elvevo.core.CoreSecureCardResponse;
import com.elvevo.core.CoreSettings;
import com.elvevo.core.CoreTerminal;
import com.elvevo.core.CoreTerminalUpdate;
import com.elvevo.core.CoreTransactionFilter;
import com.elvevo.core.CoreTransactionSummary;
import com.elvevo.core.CoreUnreferencedRefund;
import com.elvevo.core.CoreUpdate;
import com.elvevo.core.CoreUtil;
import com.elvevo.core.common.CoreException;
import com.elvevo.core.common.enums.CoreError;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Type;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;

public class RestConnector {
    private static final Gson GSON = new Gson();
    private static int connectionTimeOut = 30000;

    public static boolean setConnectionTimeOut(int timeOutInMillis) {
        if (timeOutInMillis <= 0) {
            return false;
        }
        connectionTimeOut = timeOutInMillis;
        return true;
    }

    public static CoreSaleResponse sendSale(CoreSale sale, CoreTerminal terminal) throws CoreException {
        if (sale.getSignature() != null) {
            sale.getSignature().signatureText();
        }
        return post(terminal, "sale", sale, CoreSaleResponse.class, "ERROR_SALE");
    }

    public static CoreRefundResponse requestReferencedRefund(CoreRefund refund, CoreTerminal terminal) throws CoreException {
        return post(terminal, "refund", refund, CoreRefundResponse.class, "ERROR_REFUND");
    }

    public static CoreRefundResponse requestUnreferencedRefund(CoreUnreferencedRefund refund, CoreTerminal terminal) throws CoreException {
        return post(terminal, "unreferencedRefund", refund, CoreRefundResponse.class, "ERROR_REFUND");
    }

    /** The URL of the gateway's reporting pages for the schema. */
    public static String login(String schema, CoreTerminal terminal) throws CoreException {
        HashMap<String, String> request = new HashMap<>();
        request.put("schema", schema);
        JsonObject answer = post(terminal, "login", request, JsonObject.class, "ERROR_REPORTING");
        return answer.has("url") ? answer.get("url").getAsString() : null;
    }

    public static ArrayList<CoreTransactionSummary> requestTransactionList(CoreTransactionFilter filter, Integer page, CoreTerminal terminal) throws CoreException {
        HashMap<String, Object> request = new HashMap<>();
        request.put("filter", filter);
        request.put("page", page);
        Type type = new TypeToken<ArrayList<CoreTransactionSummary>>() {}.getType();
        return post(terminal, "transactions", request, type, "ERROR_REPORTING");
    }

    public static CoreSettings requestSettings(CoreTerminal terminal) throws CoreException {
        return post(terminal, "settings", new HashMap<String, Object>(), CoreSettings.class, "ERROR_SETTINGS");
    }

    public static CoreResponse updateTransaction(CoreUpdate update, CoreTerminal terminal, HashMap<String, Object> eventData) throws CoreException {
        return post(terminal, "update", update, CoreResponse.class, "ERROR_UPDATE");
    }

    /** True when the gateway approved ("A") the terminal update. */
    public static boolean updateTerminal(CoreTerminalUpdate update, CoreTerminal terminal) throws CoreException {
        CoreResponse answer = post(terminal, "terminalUpdate", update, CoreResponse.class, "ERROR_SETTINGS");
        return "A".equals(answer.getCode());
    }

    public static CoreResponse requestReversal(CoreReversal reversal, CoreTerminal terminal) throws CoreException {
        return post(terminal, "reversal", reversal, CoreResponse.class, "ERROR_REVERSAL");
    }

    /** action is "register", "update", "get" or "delete". */
    public static CoreSecureCardResponse requestSecureCard(CoreSecureCard secureCard, CoreTerminal terminal, String action) throws CoreException {
        return post(terminal, "secureCard/" + action, secureCard, CoreSecureCardResponse.class, "ERROR_SECURE_CARD");
    }

    public static CoreCloseBatchResponse closeTransactionsBatch(CoreTerminal terminal) throws CoreException {
        return post(terminal, "closeBatch", new HashMap<String, Object>(), CoreCloseBatchResponse.class, "ERROR_REPORTING");
    }

    private static <T> T post(CoreTerminal terminal, String path, Object request, Type answerType, String errorEvent) throws CoreException {
        String url = terminal.getUrl();
        if (url == null || url.trim().isEmpty()) {
            throw new CoreException(CoreError.ERROR_INVALID_URL, "No gateway URL", errorEvent);
        }
        String body = GSON.toJson(request);
        String answer;
        int status;
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url + (url.endsWith("/") ? "" : "/") + path).openConnection();
            connection.setConnectTimeout(connectionTimeOut);
            connection.setReadTimeout(connectionTimeOut);
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
            connection.setRequestProperty("Authorization", "Basic " + Base64.encodeToString(
                    (terminal.getTerminalId() + ":" + terminal.getSecret()).getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP));
            if (terminal.getIsvToken() != null) {
                connection.setRequestProperty("X-Isv-Token", terminal.getIsvToken());
            }
            OutputStream out = connection.getOutputStream();
            out.write(body.getBytes(StandardCharsets.UTF_8));
            out.close();
            status = connection.getResponseCode();
            answer = read(status < 400 ? connection.getInputStream() : connection.getErrorStream());
        } catch (IOException e) {
            throw new CoreException(CoreError.ERROR_NETWORK, e.getMessage(), errorEvent);
        }
        try {
            if (status < 200 || status > 299) {
                JsonObject error = GSON.fromJson(answer, JsonObject.class);
                String name = error != null && error.has("error") ? error.get("error").getAsString() : "";
                CoreError coreError = (CoreError) CoreUtil.checkIfEnumExists(CoreError.ERROR_SERVER, name);
                throw new CoreException(coreError != null ? coreError : CoreError.ERROR_SERVER, error != null && error.has("message") ? error.get("message").getAsString()
                        : error != null && error.has("description") ? error.get("description").getAsString() : "HTTP " + status, errorEvent);
            }
            return GSON.fromJson(answer, answerType);
        } catch (JsonParseException | IllegalStateException e) {
            throw new CoreException(CoreError.ERROR_JSON, e.getMessage(), errorEvent);
        }
    }

    private static String read(InputStream in) throws IOException {
        if (in == null) {
            return "";
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        in.close();
        return out.toString("UTF-8");
    }
}
