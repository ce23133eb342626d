/*
 * Fetches the app's map and payment credentials from the server with a single batched JSON-RPC
 * call named getCredentialObj, sending the company id from Main. The batch callback parses the
 * first result into a CredentialsObj, copies its keys into static Config fields, starts the GoChip
 * reader with the terminal id and secret, and posts a GoogleApiKeyRecvEvent. Server errors go
 * through the same setCredentials path with null, which builds fallback credentials from the
 * current Config values only when none are stored yet. Both public entry points send the same
 * request, and the injected IGoChipSwipe must be present before a successful response is handled.
 */
package com.sellarel.android.driver.googleapikey;

import android.content.Context;
import android.util.Log;

import com.google.gson.Gson;
import com.sellarel.android.driver.Config;
import com.sellarel.android.driver.Constants;
import com.sellarel.android.driver.Main;
import com.sellarel.android.driver.alerts.ParamsObj;
import com.sellarel.android.driver.allshared.JsonRpcClient;
import com.sellarel.android.driver.allshared.JsonRpcException;
import com.sellarel.android.driver.eventbus.event.GoogleApiKeyRecvEvent;
import com.sellarel.android.driver.gochip.IGoChipSwipe;
import com.sellarel.android.driver.jsonrpc.AuthenticatedJsonRpcJavaClient;
import com.sellarel.android.driver.utils.AnalyticUtils;
import com.sellarel.api.redis.entity.CredentialsObj;
import com.sellarel.api.redis.entity.GeoApiPrefs;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class GoogleApiKeyProvider implements IGoogleApiKeyProvider {

    /**
     * Filled by GoogleApiKeyProvider_MembersInjector after construction; it is used only when real
     * credentials arrive.
     */
    @Inject IGoChipSwipe iGoChipSwipe;

    @Inject
    public GoogleApiKeyProvider() {}

    @Override
    public void refreshCredentials(Context ctx) {
        // Nothing is returned; the outcome is applied to Config and announced by the callback.
        sendJsonRpcCallGetCredentials(getCredentials_CallBack(ctx));
    }
    /**
     * When no server URL is configured, the request is skipped and the callback never runs, so
     * neither credentials nor fallback values are set.
     */
    private void sendJsonRpcCallGetCredentials( JsonRpcClient.BatchCallback callback) {
        try {

            //Build  Call
            JsonRpcClient.Call call = new JsonRpcClient.Call("getCredentialObj");

            //params
            ParamsObj paramsObj = new ParamsObj();
            paramsObj.setCompId(Main.compId);
            JSONObject jsonParams = new JSONObject();
            // The server expects the company id wrapped under a "params" key, giving a body like
            // {"params": {...}}.
            jsonParams.put("params", paramsObj.toJSON());
            call.setParams(jsonParams);

            //Add Call to List
            List<JsonRpcClient.Call> calls = new ArrayList<JsonRpcClient.Call>();
            calls.add(call);

            // The empty default means a missing server URL object also skips the request below.
            String serverPath = "";
            if (Config.getServerUrls() != null)
                serverPath = Config.getServerUrls().SERVER_RPC_URL;

            if (serverPath!=null && !serverPath.isEmpty()) {
                AuthenticatedJsonRpcJavaClient jRpc = new AuthenticatedJsonRpcJavaClient( serverPath);
                jRpc.callBatch(calls, callback);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    private JsonRpcClient.BatchCallback getCredentials_CallBack(final Context context) {
        return new JsonRpcClient.BatchCallback() {
            @Override
            public void onData(Object[] data) {
                // Only the first entry is read because the batch holds exactly one call.
                final Object result = data[0];
                if (result != null) {

                    Gson gson = new Gson();
                    CredentialsObj credentialsObj = gson.fromJson(result.toString(), CredentialsObj.class);
                    // Called before the null check because setCredentials handles a null parse
                    // result itself.
                    setCredentials(credentialsObj,context);

                    if (credentialsObj != null) {
                        // The refresh time is stored only when present, but the analytics event is
                        // still logged; a missing timestamp is sent as the text "null".
                        if(credentialsObj.getTimestampEpochMilli()!=null){
                            Constants.setLastRefreshTimeStamp(credentialsObj.getTimestampEpochMilli());
                        }
                        AnalyticUtils.logEvent(context, "REFRESH","TIME", String.valueOf(credentialsObj.getTimestampEpochMilli()));
                    }
                }


            }

            @Override
            public void onError(int index, JsonRpcException error) {
                // Errors go through setCredentials with null, so fallback credentials are set if
                // needed and a GoogleApiKeyRecvEvent is posted.
                if (error.getHttpCode() == 403) {
                    // A 403 is only logged; it is otherwise handled like any other error.
                    Log.w("", "Got a 403 response, invalidating App Engine ACSID token");
                }
                error.printStackTrace();
                setCredentials(null, context);
            }
        };
    }
    @Override
    public void getGoogleApiKey(Context ctx,String authKey,String sysComp,String compId) {
        sendJsonRpcCallGetCredentials(getCredentials_CallBack(ctx));
    }


    /**
     * Three cases: real credentials overwrite Config and start the reader; null with nothing
     * stored builds fallback credentials and returns; null with credentials already stored keeps
     * them and still posts an event carrying null.
     */
    private void setCredentials(CredentialsObj credentialsObj,Context ctx){
        if(credentialsObj == null){
            //if we don't get credentials check if we already set. if we did not set create a new one.
            if(Config.credentials == null){
                setTempCredentialsIfNeeded(ctx);
                return;
            }
        }else{
            // The enterprise key falls back to the plain key; with no enterprise key and an API
            // key of K, both ENTERPRISE_GOOGLE_API_KEY and GOOGLE_API_KEY_JS become K.
            Config.ENTERPRISE_GOOGLE_API_KEY = credentialsObj.getGoogleEnterpriseKey() == null? credentialsObj.getGoogleApiKey(): credentialsObj.getGoogleEnterpriseKey();
            Config.ENTERPRISE_GOOGLE_API_CHANNEL = credentialsObj.getGoogleEnterpriseChannel();
            Config.ENTERPRISE_GOOGLE_API_CLIENT_ID = credentialsObj.getGoogleEnterpriseClient();
            Config.GOOGLE_API_KEY_JS = credentialsObj.getGoogleApiKey();
            // Stored before the reader starts, so later failed refreshes keep these values instead
            // of building fallbacks.
            Config.credentials = credentialsObj;
            iGoChipSwipe.initGoChip(credentialsObj.getWorldNetTerminalId(),credentialsObj.getWorldNetSecret(),false);
        }
        // Reached for real credentials and for a null result when credentials already exist, not
        // for the fallback path, which posts its own event.
        EventBus.getDefault().post(new GoogleApiKeyRecvEvent(credentialsObj));
    }

    /**
     * Builds credentials from whatever keys Config already holds, with the default API order for
     * both normal and bidding use; once stored, later calls do nothing.
     */
    private void setTempCredentialsIfNeeded(Context ctx){
        if(Config.credentials == null){
            CredentialsObj credentialsObj = new CredentialsObj();
            credentialsObj.setGoogleEnterpriseKey(Config.ENTERPRISE_GOOGLE_API_KEY);
            credentialsObj.setGoogleEnterpriseChannel(Config.ENTERPRISE_GOOGLE_API_CHANNEL);
            credentialsObj.setGoogleEnterpriseClient(Config.ENTERPRISE_GOOGLE_API_CLIENT_ID);
            credentialsObj.setGoogleApiKey(Config.GOOGLE_API_KEY_JS);
            credentialsObj.setOrder(GeoApiPrefs.getDefaultApiOrder());
            credentialsObj.setOrderForBidding(GeoApiPrefs.getDefaultApiOrder());
            Config.credentials = credentialsObj;
            // The event carries null, not the fallback object, so listeners can tell that the
            // server values were not received.
            EventBus.getDefault().post(new GoogleApiKeyRecvEvent(null));
            AnalyticUtils.logEvent(ctx, "CREDENTIALS_FAILED",null,null);

        }
    }
}
