/*
 * Routes incoming push messages by their type and strips a server timestamp appended to the text,
 * reporting that time back over JSON-RPC. createMessage handles "alert", "gps" and "voice"
 * messages. An alert either opens Main, optionally posting a notification, or is broadcast to the
 * running Main. GPS and voice messages become broadcasts limited to this app's package.
 * extractMessage reads the text and action URL either from a JSON "payload" or from flat "data.*"
 * keys. Both run the text through extractAndSendTime, which starts a "driverwapalert" batch call
 * whose results are ignored whenever a time is found.
 */
package com.sellarel.android.driver;

import android.content.Context;
import android.content.Intent;

import com.google.android.c2dm.C2DMessaging;
import com.google.gson.Gson;
import com.sellarel.android.driver.alerts.DriverWapAlertObj;
import com.sellarel.android.driver.allshared.JsonRpcClient;
import com.sellarel.android.driver.allshared.JsonRpcException;
import com.sellarel.android.driver.jsonrpc.AuthenticatedJsonRpcJavaClient;
import com.sellarel.android.driver.utils.TimeWithMessageUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class MessageReceiver
{

  /**
   * Result of extractMessage; ACTION_URL may stay null while MSG is set.
   */
  public static class MessageObj
  {
    public String MSG ;
    public String ACTION_URL ;
  }

    /**
     * typeAction is matched case-insensitively and any other type does nothing; aMsgData may be
     * null.
     */
    static void createMessage(final Context context, String msg, String urlCallback, String urlAction, String typeAction, String notifyId, HashMap<String, String> aMsgData)
    {

        if ("alert".equalsIgnoreCase(typeAction)) {
            Intent lintent = new Intent(context, Main.class);
            // The timestamp is stripped before any extras are set, so the UI never sees it, and
            // the time report is sent even when the alert is then suppressed below.
            String msgWithoutTime = extractAndSendTime(context, msg);

            // Compares with the literal text "null", not a null reference.
            if ("null".equals(msgWithoutTime)) {
                // special case: a "null" message with a .jsp action is not shown
                if (urlAction != null && urlAction.contains(".jsp")) {
                    return;
                }
            }

            lintent.putExtra("data.type", typeAction);
            lintent.putExtra("data.message", msgWithoutTime);
            lintent.putExtra("data.call_back_url", urlCallback);
            lintent.putExtra("data.action_url", urlAction);
            lintent.putExtra("logId", notifyId);

            // Lower-cased so the quoted keyword checks below ignore case; when urlAction is null
            // it stays empty, no keyword matches and a notification is posted.
            String sAction = "";
            if (urlAction != null)
                sAction = urlAction.toLowerCase();

            // With notifications on, Main is started as an activity; otherwise the alert goes to
            // the existing Main instance as a broadcast and is dropped if there is none.
            if (Gen.showNotifications) {


               // Quoted 'refresh' or 'update' suppresses the notification unless 'getjob' is also
               // present, e.g. "run('update')" posts none, while "run('update');run('getjob')"
               // posts one.
               if ((!sAction.contains("'refresh'") && !sAction
                        .contains("'update'")) ||
                        sAction.contains("'getjob'")) { // need refresh Job parameters in menu if has open job

                    String title = "Sellarel";
                    if (Config.SERVER.equals(Config.ServerUrl.DIAL7))
                        title = "Dial 7";
                    // Falls back to a map holding only the stripped message; this reassigns the
                    // local parameter, so the caller's map is left untouched.
                    if (aMsgData==null || aMsgData.isEmpty() || aMsgData.size()<=0)
                    {
                       aMsgData=new HashMap<String, String>();
                       aMsgData.put("data.message",msgWithoutTime);
                    }

                    Main.notifyStart(context, title, aMsgData);
                }

                // Needed because context need not be an activity, and starting an activity from
                // another context requires a new task.
                lintent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(lintent);
            } else {
                lintent.setAction("action.alert");
                if (Main.getDefaultInstance() != null)
                  Main.getDefaultInstance().sendBroadcast(lintent);
            }

        } else if ("gps".equalsIgnoreCase(typeAction)) {
            Intent gpsintent = new Intent();
            gpsintent.setAction("gps.action");
            gpsintent.putExtra("data.type", msg); // the message carries the gps request type
            // Limits delivery to receivers in this app.
            gpsintent.setPackage(context.getPackageName());
            context.sendBroadcast(gpsintent);
        } else if ("voice".equalsIgnoreCase(typeAction)) {
            Intent ls_intent = new Intent();

            ls_intent.setAction("voice.action");
            ls_intent.putExtra("data.message", msg);
            ls_intent.putExtra("data.type", "voice");
            ls_intent.putExtra("data.action_url", urlAction);
            ls_intent.putExtra("data.call_back_url", urlCallback);
            ls_intent.setPackage(context.getPackageName());
            context.sendBroadcast(ls_intent);

            // After the voice broadcast, Main is also brought up.
            Intent lintent_ = new Intent(context, Main.class);
            lintent_.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
             context.startActivity(lintent_);
        }

    }



    /**
     * Returns null whenever no message text is found, even if an action URL was present.
     */
    public static MessageObj  extractMessage(Context context, Map<String, String> params)
    {
        MessageObj msgObj=new MessageObj();
        if (params != null) {

            String sPayload = params.get("payload");
            if (sPayload != null && !sPayload.isEmpty()) {
                Gson gson = new Gson();
                // Each key is read as a JSON array and only its first element is used.
                Map aDataJson = gson.fromJson(sPayload, Map.class);
                if (aDataJson != null) {
                    List aDataJsonMsg = (List) aDataJson.get("data.message");
                    if (aDataJsonMsg != null && aDataJsonMsg.size()>0 ) {
                        msgObj.MSG = (String) aDataJsonMsg.get(0);
                        // An empty string is kept as MSG, so the result is non-null but empty.
                        if (msgObj.MSG != null && !msgObj.MSG.isEmpty() )
                        {
                            //The message could be with server time appended at the end
                            String newMsg = extractAndSendTime(context, msgObj.MSG);
                            msgObj.MSG=newMsg;
                        }
                    }
                    List aDataJsonActionURL = (List) aDataJson.get("data.action_url");
                    if (aDataJsonActionURL != null && aDataJsonActionURL.size()>0) {
                        msgObj.ACTION_URL = (String) aDataJsonActionURL.get(0);
                    }
                }
            } else {

                // In the flat form, empty strings are treated as absent.
                String temp = params.get("data.message");

                if (temp != null && !temp.isEmpty())
                {msgObj.MSG = temp;}

                String aDriverWAPalert = params.get("data.action_url");

                if (aDriverWAPalert != null && !aDriverWAPalert.isEmpty())
                   msgObj.ACTION_URL=aDriverWAPalert;
            }

        }
        if (msgObj.MSG == null)
        {return null;}

        return msgObj;
    }

    /**
     * Returns the text without its time part when TimeWithMessageUtils detects one, reporting
     * device id, timestamp and time; otherwise returns msg unchanged.
     */
    private static String extractAndSendTime(Context context, String msg) {

        TimeWithMessageUtils timeWithMessageUtils = new TimeWithMessageUtils(msg);
        if (timeWithMessageUtils.isTimeWithMessage()) {
            String registeredAndroidId = C2DMessaging.getDeviceId(context);
            String timeStamp = timeWithMessageUtils.getTimeStamp();
            long timeNanoSec = timeWithMessageUtils.getTime();
            DriverWapAlertObj driverWapAlertObj = new DriverWapAlertObj(
                    registeredAndroidId, timeStamp, timeNanoSec);
            msg = timeWithMessageUtils.getMessage();
            sendJsonRpcCall_DriverWapAlert(driverWapAlertObj,
                    getDriverWapAlertCallback());
        }
        return msg;
    }

    /**
     * Every JSONException and Throwable is swallowed, so a failed report never reaches the message
     * flow.
     */
    private static void sendJsonRpcCall_DriverWapAlert(
            DriverWapAlertObj drvrWapAlert, JsonRpcClient.BatchCallback callBack) {
        try {

            JsonRpcClient.Call c = new JsonRpcClient.Call("driverwapalert");
            JSONObject params = new JSONObject();
            params.put("driverWapAlertObj", drvrWapAlert.toJSON());
            c.setParams(params);
            try {

                List<JsonRpcClient.Call> calls = new ArrayList<JsonRpcClient.Call>();
                calls.add(c);
                String url = "";
                if (Config.getServerUrls() != null){
                    url = Config.getServerUrls().SERVER_RPC_GPS_URL;
                }
                // No call is made when no RPC URL is configured.
                if(url != null && !url.isEmpty()){
                    AuthenticatedJsonRpcJavaClient jsonRpcClient = new AuthenticatedJsonRpcJavaClient(url);
                    jsonRpcClient.callBatch(calls, callBack);
                }
            } catch (Throwable t) {}
        } catch (JSONException e) {
        }
    }

    /**
     * Both result and error handlers are empty.
     */
    private static JsonRpcClient.BatchCallback getDriverWapAlertCallback() {
        return (new JsonRpcClient.BatchCallbackImpl() {

            public void onData(Object[] result) {

            }


            @Override
            public void onError(int index, final JsonRpcException e) {

            }

        });
    }


}
