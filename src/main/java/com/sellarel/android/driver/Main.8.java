package com.sellarel.android.driver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Handler;
import android.os.PowerManager;
import android.os.Vibrator;
import android.provider.Settings;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;
import androidx.lifecycle.LifecycleObserver;

import com.EvbeVan.PaymentGateway.PGSwipeController;
import com.EvbeVan.PaymentGateway.PGSwipeDevice;
import com.EvbeVan.PaymentGateway.PGSwipedCard;
import com.getbouncer.cardscan.ui.CardScanActivityResultHandler;
import com.google.android.c2dm.C2DMessaging;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sellarel.android.driver.allshared.JsonRpcClient;
import com.sellarel.android.driver.allshared.Translator;
import com.sellarel.android.driver.base.BaseActivity;
import com.sellarel.android.driver.cc.CcCharge;
import com.sellarel.android.driver.cc.PGSwipe;
import com.sellarel.android.driver.cc.SwipeDevice;
import com.sellarel.android.driver.eventbus.event.GpsUploadEvent;
import com.sellarel.android.driver.eventbus.event.UniMagConfigProfileEvent;
import com.sellarel.android.driver.gochip.events.GoChipCardEvent;
import com.sellarel.android.driver.javascriptinterface.JlimoJavaScriptInterfaceListener;
import com.sellarel.android.driver.jsonrpc.AuthenticatedJsonRpcJavaClient;
import com.sellarel.android.driver.sound.Beeper;
import com.sellarel.android.driver.utils.PermissionChecker;
import com.sellarel.android.driver.voice.PTTClientAndroid;
import com.sellarel.android.driver.voice.VoiceReceiverAndroid;
import com.twilio.TwilioPhone;
import java.net.Socket;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.inject.Inject;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

public class Main extends BaseActivity implements SharedPreferences.OnSharedPreferenceChangeListener,
        PGSwipeController.SwipeListener, TwilioPhone.LoginListener, TwilioPhone.BasicDeviceListener,
        TwilioPhone.BasicConnectionListener, TwilioPhone.BasicModeListener, MainContract.View, JlimoJavaScriptInterfaceListener, CcCharge.CcChargeListener , LifecycleObserver, CardScanActivityResultHandler {

    @Inject
    MainContract.Presenter presenter;
    private static final String TAG = Config.makeLogTag(Main.class);


    private TextView pttInfoText;
    private String missedCallText;
    private Ringtone ringtone;
    private PowerManager.WakeLock wl; // keeps the screen on during a voice call

    private View pttInfo;
    private View panelPTTCall;
    private View panelPTT;

    private PTTClientAndroid pttClient;
    private VoiceReceiverAndroid.Mode mode;

    private SwipeDevice swipeDevice;
    private AndroidUtils androidUtils;
    public Handler mHandler = new Handler();
    SharedPreferences preferences;
    private double curLat = -1.0;
    private double curLng = -1.0;
    private boolean psErrDisp = false;

    private boolean playGpsUploadFailTone = true;
    /**
     * -1 means no tone yet; "since" is then larger than every threshold.
     */
    private long lastGpsFailToneTime = -1;
    private int consecutiveGpsFailTones = 0;
    public Gen gen;
    public Context mContext;
    private boolean googleApiAvOk = true;
    private boolean inCall;
    private boolean pttConnected;
    private boolean callAccepted;


    private boolean isTransactionProcess;



    @Override
    public void onIncomingConnectionDisconnected() {
        setMissedCallFromCustomer();
    }

    @Override
    public void onConnectionConnected() {
        setInCallWithCustomer();
    }

    @Override
    public void onConnectionFailedConnecting(Exception exception) {

        hideCallAlert();

        if(exception != null)
        {
            Log.e(TAG, exception.getLocalizedMessage());
        }
        else
        {
            Log.e(TAG, "Unable to establish outgoing call");
        }
    }

    @Override
    public void onConnectionDisconnected() {
        hideCallAlert();
    }

    @Override
    public void onConnectionFailed(Exception exception) {
        if(exception != null) {
            Log.e(TAG, exception.getLocalizedMessage());
        }
        else {
            Log.e(TAG, "Connection Failed");
        }
    }

    @Override
    public void onDeviceStoppedListening(Exception exception) {
        if(exception != null) {
            Log.e(TAG, exception.getLocalizedMessage());
        }
        else {
            Log.e(TAG, "Device stopped listening");
        }
    }

    @Override
    public void onModeChanged(final VoiceReceiverAndroid.Mode mode) {
        // Posted so setModeButtons runs on the main-thread handler.
        mHandler.post(() -> setModeButtons(mode));
    }

    /**
     * Gson serializes these fields by name, so renaming one changes the JSON keys sent with
     * "logrfidcard".
     */
    public class LogRFIDCard {

        private String deviceId;
        private String cardRFIDCode;
        private long timestamp;
        private double lat;
        private double lng;

        public LogRFIDCard(String deviceIdx, String cardFRIDCode, long timestump, double lat, double lng) {
            this.deviceId = deviceIdx;
            this.cardRFIDCode = cardFRIDCode;
            this.timestamp = timestump;
            this.lat = lat;
            this.lng = lng;
        }


    }

    /**
     * Digits collect here until Enter sends them.
     */
    private String rfidCode;
    private JsonRpcClient.BatchCallback logRFIDCardCallback;

    /**
     * An active PTT client takes speaker routing over Twilio. Twilio is used only when activated
     * and its token is valid.
     */
    public void handleAudioStateChange(int state) {
        if (pttClient != null && pttClient.isRunning()) {
            pttClient.checkSpeakerMode(state);
        } else if (Constants.getIsTwilloActivated() && TwilioPhone.getInstance(getApplicationContext()).isCapabilityTokenValid()) {
            TwilioPhone.getInstance(getApplicationContext()).checkSpeakerMode(state);
        }
    }

    /**
     * With serverUrlParam non-null, this opens a PTT connection; action carries the server
     * address. With it null, type names a state to show. The connect callbacks broadcast
     * "voice.action" intents whose "state" values ("connected", "terminated", "voicemode") match
     * those type strings.
     */
    public void handleVoice(String serverUrlParam, String action, String callback, final Context context, String type) {
        try {
            if (serverUrlParam == null) {
                if ("connected".equals(type)) {
                    pttConnected = true;
                    // The callback value is URL-decoded to name the caller; null or empty falls
                    // back to "Dispatcher".
                    String from = callback != null && callback.length() > 0 ? URLDecoder.decode(callback) : Translator.translate("Dispatcher");
                    missedCallText = Translator.translate("Missed Call from: ") + from;
                    pttInfoText.setText(Translator.translate("Call from: ") + from);
                    pttInfo.setVisibility(View.VISIBLE);
                    Vibrator v = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
                    if (v != null)
                        v.vibrate(1500);

                    // Auto-accept needs an "accept" action or the saved preference, no current
                    // call, and mic permission. acceptCall runs only after the beep finishes, so
                    // voice never starts over the tone, and only if pttClient is still set by
                    // then.
                    if (("accept".equals(action) || isPTTAutoAcceptEnabled()) && !inCall && PermissionChecker.Companion.checkMickPermission(mContext)) {
                        MediaPlayer beep = MediaPlayer.create(context, R.raw.pptsend);
                        beep.setOnCompletionListener(mp -> {
                            if (pttClient != null) {
                                acceptCall();
                            }
                        });
                        beep.setVolume(1.0f, 1.0f);
                        beep.start();
                    } else {
                        panelPTTCall.setVisibility(View.VISIBLE);
                        ringtone = RingtoneManager.getRingtone(context, RingtoneManager.getDefaultUri(RingtoneManager.TYPE_RINGTONE));
                        ringtone.play();
                    }
                } else if ("voicemode".equals(type))
                    setModeButtons(VoiceReceiverAndroid.Mode.valueOf(action == null ? "" : action));
                else if ("terminated".equals(type)) {
                    panelPTT.setVisibility(View.INVISIBLE);
                    panelPTTCall.setVisibility(View.INVISIBLE);
                    // An accepted call clears the text. An unanswered one shows the missed-call
                    // text prepared on "connected".
                    pttInfoText.setText(callAccepted ? "" : missedCallText);
                    pttInfo.setVisibility(callAccepted ? View.INVISIBLE : View.VISIBLE);
                    if (ringtone != null && ringtone.isPlaying()) {
                        ringtone.stop();
                    }
                    // The error sound plays only if the call had reached the connected state.
                    if (pttConnected)
                        gen.getSoundHelper().playSound("error");
                    pttConnected = false;
                    if (wl != null) {
                        wl.release();
                    }
                }
            } else {
                if (action == null) {
                    throw new Exception("Invalid server URL");
                }

                if (!action.contains("http://"))
                    action = "http://" + action;
                Uri u = Uri.parse(action);
                String serverUrl = u.getHost();
                int serverPort = u.getPort();
                // No default port is applied; a URL without an explicit port is rejected.
                if (serverPort == -1) {
                    throw new Exception("Invalid port number");
                }
                // Only the presence of the "autoaccept" query parameter counts. Any value,
                // including an empty one, turns auto-accept on.
                boolean autoAccept = u.isHierarchical() && u.getQueryParameter("autoaccept") != null;
                PowerManager power = (PowerManager) getSystemService(Context.POWER_SERVICE);
                if (power != null) {
                    wl = power.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK | PowerManager.ACQUIRE_CAUSES_WAKEUP, "jlimo_driver_app:voice");
                    // 10 * 60 * 1000 = 600000 ms. The lock expires after 10 minutes even if
                    // "terminated" never arrives.
                    wl.acquire(10 * 60 * 1000L);
                }

                pttClient = new PTTClientAndroid(new Socket(), null);
                pttClient.setVoiceModeHandler((VoiceReceiverAndroid.Mode pMode) -> {
                    Intent intent = new Intent();
                    intent.setAction("voice.action");
                    intent.putExtra("data.type", "voice");
                    intent.putExtra("state", "voicemode");
                    intent.putExtra("data.action_url", pMode.toString());
                    sendBroadcast(intent);
                });
                pttClient.setBluetoothEnabledHandler(enabled -> {
                });
                pttClient.setBluetoothSettingsRunner(this::gotoBluetoothSettings);

                // callAccepted stays true until the connected callback resets it. A termination
                // that arrives before "connected" therefore hides the info panel instead of
                // showing a missed call.
                callAccepted = true;
                boolean finalAutoAccept = autoAccept;
                pttClient.connect(serverUrl, serverPort, serverUrlParam,
                        () -> {
                            callAccepted = false;
                            Intent intent = new Intent();
                            intent.setAction("voice.action");
                            intent.putExtra("data.type", "voice");
                            intent.putExtra("state", "connected");
                            // "accept" here is the action the connected branch checks, so an
                            // autoaccept URL answers the call without the accept panel.
                            intent.putExtra("data.action_url", finalAutoAccept ? "accept" : "");
                            intent.putExtra("data.call_back_url", callback == null ? "" : callback);
                            sendBroadcast(intent);
                        },
                        () -> {
                            Intent intent = new Intent();
                            intent.setAction("voice.action");
                            intent.putExtra("data.type", "voice");
                            intent.putExtra("state", "terminated");
                            sendBroadcast(intent);
                        });
            }
        } catch (Exception e) {
            // Every failure in either branch, including a bad address or port, is logged here and
            // not rethrown.
            Gen.LogException(context, "Voice", e);
        }
    }

    public void gotoBluetoothSettings() {
        Intent intent = new Intent();
        intent.setAction(Settings.ACTION_BLUETOOTH_SETTINGS);
        // A negative request code means no result is delivered back to this activity.
        startActivityForResult(intent, -1);
    }

    private void acceptCall() {
        if (ringtone != null && ringtone.isPlaying())
            ringtone.stop();

        // Accepting while already in a call, or after the client stopped, is handled as a denial.
        if (!inCall && pttClient.isRunning()) {
            panelPTTCall.setVisibility(View.INVISIBLE);
            panelPTT.setVisibility(View.VISIBLE);
            callAccepted = true;
            pttClient.startVoice();
        } else {
            callAccepted = false;
            // pttDeny prefers a pending Twilio call, so a pending one is ignored instead of
            // hanging up.
            pttDeny(null);
        }
    }

    public void pttAccept(View view) {
        checkPermissionAndAcceptCall();
    }

    private void checkPermissionAndAcceptCall() {
        if (!PermissionChecker.Companion.checkMickPermission(mContext)) {
            requestMicPermission();
        } else {
            initiateVoiceCall();
        }
    }

    /**
     * A pending Twilio call takes precedence over a PTT call.
     */
    private void initiateVoiceCall() {
        if (TwilioPhone.getInstance(getApplicationContext()).hasPendingConnection()) {
            acceptTwilioCall();
        } else if (pttClient != null) {
            acceptCall();
        }
    }


   public void pttDeny(View view) {
        if( TwilioPhone.getInstance(getApplicationContext()).hasPendingConnection()) {
            denyTwilioCall();
        }
        else {
            hangUp(view);
        }
    }

    private boolean isPTTAutoAcceptEnabled() {
        return preferences.getBoolean("pttAutoAccept", false);
    }


    /**
     * The swipe callbacks assume swipeDevice is a PGSwipe; any other SwipeDevice makes the cast
     * throw.
     */
    @Override
    public void onDeviceActivationFinished(PGSwipeDevice pgSwipeDevice) {
        ((PGSwipe) swipeDevice).onDeviceActivationFinished(pgSwipeDevice);
    }

    @Override
    public void onDeviceConnected(PGSwipeDevice pgSwipeDevice) {
        ((PGSwipe) swipeDevice).onDeviceConnected(pgSwipeDevice);
    }

    @Override
    public void onDeviceDeactivated(PGSwipeDevice pgSwipeDevice) {
        ((PGSwipe) swipeDevice).onDeviceDeactivated(pgSwipeDevice);
    }

    @Override
    public void onDeviceDisconnected(PGSwipeDevice pgSwipeDevice) {
        ((PGSwipe) swipeDevice).onDeviceDisconnected(pgSwipeDevice);
    }

    @Override
    public void onDeviceReadyForSwipe(PGSwipeDevice pgSwipeDevice) {
        ((PGSwipe) swipeDevice).onDeviceReadyForSwipe(pgSwipeDevice);
    }

    @Override
    public void onDeviceUnreadyForSwipe(PGSwipeDevice pgSwipeDevice, PGSwipeDevice.ReasonUnreadyForSwipe reasonUnreadyForSwipe) {
        ((PGSwipe) swipeDevice).onDeviceUnreadyForSwipe(pgSwipeDevice, reasonUnreadyForSwipe);
    }

    @Override
    public void onSwipedCard(PGSwipedCard pgSwipedCard, PGSwipeDevice pgSwipeDevice) {
        ((PGSwipe) swipeDevice).onSwipedCard(pgSwipedCard, pgSwipeDevice);
    }




    public void setAutoAcceptVoice(boolean yes) {
        // Stored with apply(), so the write finishes asynchronously; isPTTAutoAcceptEnabled reads
        // the same key.
        preferences.edit().putBoolean("pttAutoAccept", yes).apply();
    }


    /**
     * Vibrates for 3500 ms, compared with 1500 ms for a PTT call.
     */
    private void handleIncomingTwilioCall() {
        Uri notification = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_RINGTONE);
        ringtone = RingtoneManager.getRingtone(getApplicationContext(), notification);
        ringtone.play();
        Vibrator v = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
        if (v != null)
            v.vibrate(3500);
        setCallFromCustomer();
    }

    private void acceptTwilioCall() {
        stopRingtoneAndVibration();
        TwilioPhone.getInstance(getApplicationContext()).acceptConnection();
    }

    private void denyTwilioCall() {
        TwilioPhone.getInstance(getApplicationContext()).ignoreIncomingConnection();
        hideCallAlert();
    }

    private void disconnectTwilioCall() {
        // The call alert is hidden only when there was a live connection to drop.
        if( TwilioPhone.getInstance(getApplicationContext()).isConnected()) {
            TwilioPhone.getInstance(getApplicationContext()).disconnect();
            hideCallAlert();
        }
    }

    /**
     * UI changes are posted to mHandler, which was created with the activity, so callers on other
     * threads can use these methods.
     */
    private void hideCallAlert() {
        stopRingtoneAndVibration();
        mHandler.post(() -> {
            pttInfo.setVisibility(View.INVISIBLE);
            panelPTTCall.setVisibility(View.INVISIBLE);
            panelPTT.setVisibility(View.INVISIBLE);
        });
    }

    private void setCallFromCustomer() {
        final String customer = "Customer";
        mHandler.post(() -> {
            panelPTT.setVisibility(View.INVISIBLE);
            panelPTTCall.setVisibility(View.VISIBLE);
            pttInfo.setVisibility(View.VISIBLE);
            pttInfoText.setText(Translator.translate("Call from: ") + customer);
        });
    }

    private void setMissedCallFromCustomer() {
        final String customer = "Customer";
        stopRingtoneAndVibration();
        mHandler.post(() -> {
            panelPTTCall.setVisibility(View.INVISIBLE);
            panelPTT.setVisibility(View.INVISIBLE);
            pttInfo.setVisibility(View.VISIBLE);
            pttInfoText.setText(Translator.translate("Missed Call from: ") + customer);
        });
    }

    private void setCallingCustomer() {
        final String customer = "Customer";
        mHandler.post(() -> {
            panelPTTCall.setVisibility(View.INVISIBLE);
            panelPTT.setVisibility(View.VISIBLE);
            pttInfo.setVisibility(View.INVISIBLE);
            pttInfoText.setText(Translator.translate("In Call with ") + customer);
        });
    }

    private void setInCallWithCustomer() {
        final String customer = "Customer";
        mHandler.post(() -> {
            panelPTTCall.setVisibility(View.INVISIBLE);
            panelPTT.setVisibility(View.VISIBLE);
            pttInfoText.setText(Translator.translate("In Call with ") + customer);
            pttInfo.setVisibility(View.VISIBLE);
        });
    }

    private void stopRingtoneAndVibration() {
        if(ringtone != null && ringtone.isPlaying()) {
            ringtone.stop();
        }
        (((Vibrator) getSystemService(Context.VIBRATOR_SERVICE))).cancel();
    }


    /**
     * ASYNC keeps storing the profile off the main thread.
     */
    @SuppressWarnings("unused")
    @Subscribe(threadMode = ThreadMode.ASYNC)
    public void onUniMagConfigProfileEvent(UniMagConfigProfileEvent event) {
        presenter.storeUniMagConfigProfile(event.getProfile());
    }


    /**
     * 7-16 are the Android key codes for digits 0-9, in order, and 66 is Enter. Any other key is
     * ignored here but has still been consumed by dispatchKeyEvent.
     */
    private void onKeyDownInt(int keyToggle, KeyEvent event) {
        switch (keyToggle) {
            case 7:
                rfidCode += "0";
                break;
            case 8:
                rfidCode += "1";
                break;
            case 9:
                rfidCode += "2";
                break;
            case 10:
                rfidCode += "3";
                break;
            case 11:
                rfidCode += "4";
                break;
            case 12:
                rfidCode += "5";
                break;
            case 13:
                rfidCode += "6";
                break;
            case 14:
                rfidCode += "7";
                break;
            case 15:
                rfidCode += "8";
                break;
            case 16:
                rfidCode += "9";
                break;
            case 66: // enter or done
                // Enter with an empty buffer sends nothing. After a send, the buffer starts empty
                // for the next card.
                if (rfidCode != null && rfidCode.length() > 0) {
                    logRFIDCard(rfidCode, C2DMessaging.getDeviceId(Main.this));
                    rfidCode = "";
                }

                break;
        }

    }

    private void logRFIDCard(String rfidCode, String deviceId) {
        JsonRpcClient.Call call;
        try {
            call = new JsonRpcClient.Call("logrfidcard");
            JSONObject logrifdcard = new JSONObject();
            // The timestamp is milliseconds since the epoch. lat and lng are whatever
            // curLat/curLng hold, -1.0 if they were never updated.
            LogRFIDCard newRFIDCard = new LogRFIDCard(deviceId, rfidCode, new Date().getTime(), this.curLat, this.curLng);
            Gson gson = new GsonBuilder().enableComplexMapKeySerialization().create();
            // The params hold a single key whose value is the LogRFIDCard JSON as a string, not a
            // nested object.
            logrifdcard.put("logrfidcard", gson.toJson(newRFIDCard));
            call.setParams(logrifdcard);
        } catch (JSONException e) {
            e.printStackTrace();
            return;
        }
        // We only use one call but .callBatch is API so it is expected
        // to put the call object into a list
        List<JsonRpcClient.Call> calls = new ArrayList<>();
        calls.add(call);
        String server_url = "";
        if (Config.getServerUrls() != null) {
            server_url = Config.getServerUrls().SERVER_RPC_GPS_URL;
        }

        // Without a configured GPS RPC URL the card read is dropped without any error.
        if ((server_url != null) && !server_url.isEmpty()) {

            AuthenticatedJsonRpcJavaClient jsonClient = new AuthenticatedJsonRpcJavaClient(server_url);
            jsonClient.callBatch(calls, logRFIDCardCallback);
        }
    }

    /**
     * While RFID is enabled, every key-down from a device with an id above 0 is consumed, digits
     * or not. Key-ups and events from devices with ids of 0 or below are not.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (androidUtils != null && androidUtils.isRFIDEnabled()) {
            if (event.getDeviceId() > 0) {
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    onKeyDownInt(event.getKeyCode(), event);
                    return true;
                }
            }
        }

        return false;
    }


    public void hideSpinner() {
        // The 10 ms delay lets the current UI work finish before the spinner is hidden.
        mHandler.postDelayed(() -> presenter.jsHideSpinner(), 10);
    }



    private String setGpsFailDialogText() {
        StringBuilder message = new StringBuilder();
        message.append("\n" + Translator.translate("Repeat failure may result in removal from zone and skip of work assignment."));
        message.append("\n\n" + Translator.translate("GPS upload could have failed due to any of the following reasons"));
        message.append("\n\n1. " + Translator.translate("No internet connection."));
        message.append("\n\n2. " + updatePlayServiceErr());
        message.append("\n\n3. " + Translator.translate("Battery saver app is on - disable system battery saver"));
        message.append("\n\n4. " + Translator.translate("Third party battery and/or performance app is installed - uninstall or disable any related settings for this app"));
        return message.toString();
    }

    private String updatePlayServiceErr() {
        StringBuilder error = new StringBuilder();
        error.append(Translator.translate("'Google Play Service' is disabled or not up to date"));
        error.append("\n\n" + Translator.translate("Restarting the app may resolve the issue or") + " " +
                Translator.translate("go to device setting and enable 'Google Play Service'."));
        return error.toString();
    }

    /**
     * A user-resolvable Play Services problem shows the dialog on every call. Any other problem
     * shows the message only once per activity instance.
     */
    private boolean updatePlayService() {
        GoogleApiAvailability apiAvailability = GoogleApiAvailability.getInstance();
        int resultCode = apiAvailability.isGooglePlayServicesAvailable(this);
        if (resultCode != ConnectionResult.SUCCESS) {
            if (apiAvailability.isUserResolvableError(resultCode)) {
                apiAvailability.getErrorDialog(this, resultCode, 9000).show();
            } else {
                if (!psErrDisp) {
                    compNameError(updatePlayServiceErr(), "OK", false, null);
                    psErrDisp = true;
                }
            }
            return false;
        }
        return true;
    }

    private boolean failedToStartGpsUpload(GpsUploadEvent gpsEvent) {
        return gpsEvent.isGpsLocNotInit() &&
                gpsEvent.getLastUpdateDtm() > 30000;
    }

    private boolean isGpsLogStale(GpsUploadEvent gpsEvent) {
        // Example: an update 200 s old gives 200000 > 180000 and counts as stale.
        return (new Date().getTime() - gpsEvent.getLastUpdateDtm()) > 180000; // 3 minutes
    }

    /**
     * The first call always beeps, because lastGpsFailToneTime starts at -1. Example: calls every
     * minute beep at 0, 2 and 4 minutes, then every 5 minutes. The count resets only when more
     * than 6 minutes pass since the last beep, not the last failure.
     */
    private void playGpsUplodFailedTone() {
        long now = System.currentTimeMillis();
        long since = now - lastGpsFailToneTime;

        // reset counting after threshold period
        if (since > 360000) { // 6 minutes
            consecutiveGpsFailTones = 0;
        }

        // gradually slow down beeps from every 2 minutes to once every 5 minutes
        long interval = consecutiveGpsFailTones >= 3 ? 300000 : 120000;

        // With playGpsUploadFailTone false, nothing plays and the counters stay unchanged.
        if (playGpsUploadFailTone && since > interval) {

            Beeper beeper = new Beeper();
            beeper.playBeep(); // GPS error sound

            lastGpsFailToneTime = now;
            consecutiveGpsFailTones++;
        }
    }


    private boolean isGoogleApiAvailabilityOk() {
        return googleApiAvOk;
    }


    /**
     * Runs on the main thread because it posts status and runs JavaScript. Unknown event names are
     * ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGoChipCardEvent(GoChipCardEvent  event){

        if(event != null){
            if(event.getEvents().equals("SCAN_STARTED")){
                postNewSwipeStatus("Initializing swipe...");
            }else if(event.getEvents().equals("PRESENT_CARD") || event.getEvents().equals("CARD_INSERT_SWIPE")){
                postNewSwipeStatus("Please Swipe or insert your card.");
            }else if(event.getEvents().equals("INSERT_SWIPE_OR_TRY_ANOTHER_CARD")){
                postNewSwipeStatus("Please swipe again or try using another card");
            }else if(event.getEvents().equals("DECLINED")){
                javascript("showCCErrorHandling('','true','DECLINED')");
            }else if(event.getEvents().equals("GOING_ONLINE")){
                postNewSwipeStatus("Card processing...");
            }else if(event.getEvents().equals("GO_CHIP_DISCONNECTED")){
                // A disconnect during a transaction does not raise the error, leaving the
                // transaction's own handling in charge.
                if(isTransactionProcess==false){
                    javascript("showCCErrorHandling('','true','GO_CHIP_DISCONNECTED')");
                }
            }else if(event.getEvents().equals("BATTERY_LOW")){
                javascript("showCCErrorHandling('','true','BATTERY_LOW')");
            }
        }

    }

}
