/*
 * Wraps the Twilio Client SDK as one app-wide softphone. login initializes the SDK once, fetches a
 * capability token on an io thread, and creates or updates the Device on the main thread. Outgoing
 * calls go through connect, incoming ones arrive through handleIncomingIntent, and SDK callbacks
 * on this object track the active and pending Connection and forward events to four optional
 * listeners. A failed token fetch or lost listening starts a 30-second timer retry loop capped by
 * MAX_RETRY_COUNT, while setSpeakerMode and the Bluetooth helpers move AudioManager between
 * earpiece, speaker and Bluetooth SCO.
 */
package com.twilio;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.util.Log;

import com.sellarel.android.driver.Main;
import com.sellarel.android.driver.voice.VoiceReceiverAndroid;
import com.twilio.client.Connection;
import com.twilio.client.ConnectionListener;
import com.twilio.client.Device;
import com.twilio.client.DeviceListener;
import com.twilio.client.PresenceEvent;
import com.twilio.client.Twilio;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class TwilioPhone implements DeviceListener, ConnectionListener {

    private static final String TAG = TwilioPhone.class.getName();

    private static final String AUTH_SERVER = "/AuthServlet";

    /**
     * Volatile so that the double-checked locking in getInstance never hands out a partly built
     * object; setInstanceNull clears it so the next getInstance builds a fresh phone.
     */
    private static volatile TwilioPhone instance = null;
    /**
     * Static, so SDK initialization state is shared by every instance, including one built after
     * setInstanceNull.
     */
    private static boolean twilioSdkInited = false;
    private static boolean twilioSdkInitInProgress = false;

    private Context context;
    private String lastAuthURL;
    private String lastClientName;
    private boolean lastAllowOutgoing;
    private boolean lastAllowIncoming;
    private Device device;
    private Connection connection;
    private Connection pendingIncomingConnection;
    private AudioManager audioManager;
    /**
     * Set when connect runs during SDK initialization; createTwilioDevice replays it once the
     * device exists.
     */
    private boolean queuedConnect;

    private final int MAX_RETRY_COUNT = 10;
    private int retryCount = 0;
    private boolean isStoppedListening = false;
    private boolean bluetoothStarted = false;

    private Timer retryCapabilityTimer = new Timer();
    private Timer checkRetryCapabilityTimer = new Timer();
    private CompositeDisposable compositeDisposable = new CompositeDisposable();
    private VoiceReceiverAndroid.Mode currentMode;

    private LoginListener loginListener;
    private BasicConnectionListener basicConnectionListener;
    private BasicDeviceListener basicDeviceListener;
    private BasicModeListener basicModeListener;

    /**
     * The Context of the first call is the one kept; later calls get the same object whatever
     * context they pass.
     */
    public static TwilioPhone getInstance(Context context) {
        TwilioPhone result = instance;
        if(null == result) {
            synchronized (TwilioPhone.class) {
                result = instance;
                if(null == result) {
                    instance = result = new TwilioPhone(context);
                }

            }
        }

        return result;
    }

    /**
     * The constructor already picks an audio route, so setSpeakerMode can run here before any
     * listener is set.
     */
    public TwilioPhone(Context context) {
        this.context = context;
        initAudioValues();
        initBluetooth();
    }

    /**
     * Tears down this instance: raising retryCount to the cap makes any timer task that still
     * fires do nothing, and the cancelled timers and disposed container cannot be reused, so
     * callers must obtain a new instance through getInstance afterward.
     */
    public void setInstanceNull(){
        if(instance!=null){
            setListeners(null, null, null, null);
            retryCount = MAX_RETRY_COUNT;
            isStoppedListening = true;
            retryCapabilityTimer.cancel();
            checkRetryCapabilityTimer.cancel();
            compositeDisposable.dispose();
            if (null != device) {
                device.release();
                device = null;
            }
            instance = null;
        }
    }

    public void setListeners(LoginListener loginListener, BasicConnectionListener basicConnectionListener, BasicDeviceListener basicDeviceListener, BasicModeListener basicModeListener) {
        this.loginListener = loginListener;
        this.basicConnectionListener = basicConnectionListener;
        this.basicDeviceListener = basicDeviceListener;
        this.basicModeListener = basicModeListener;
    }

    /**
     * Builds the token URL from the stored auth base, for example
     * <authUrl>/AuthServlet?allowOutgoing=true&client=<name>; the client parameter is added only
     * when incoming calls are wanted and a name is given.
     */
    private void obtainCapabilityToken(final String clientName, boolean outgoing, boolean incoming) {
        StringBuilder addParams = new StringBuilder();
        addParams.append(lastAuthURL + AUTH_SERVER);

        addParams.append("?allowOutgoing=");
        addParams.append(outgoing);

        if (incoming && null != clientName) {
            addParams.append("&client=");
            addParams.append(clientName);
        }

        // The request runs on the io scheduler and its result is delivered on the main thread,
        // where the device is created; an error or empty response leads to the delayed retry path.
        compositeDisposable.add(getToken(addParams.toString())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableObserver<String>() {
                    @Override
                    public void onNext(String s) {
                        createTwilioDevice(s);
                    }

                    @Override
                    public void onError(Throwable e) {
                        checkNetworkAndRetryObtainingCapabilityTokenTimer30Sec();
                    }

                    @Override
                    public void onComplete() {

                    }
                }));

    }

    /**
     * disconnect first clears outstanding token requests and ends the call, then login reuses the
     * saved parameters without resetting retryCount, so each retry counts toward the cap.
     */
    private void retryObtainingCapabilityToken() {
        disconnect();
        login(lastAuthURL, lastClientName, lastAllowOutgoing, lastAllowIncoming, false);
    }

    /**
     * The EXPIRATION capability is compared in seconds; with an expiry of 1000 and a current time
     * of 999 the token is valid, but at exactly 1000 it is already treated as expired.
     */
    public boolean isCapabilityTokenValid() {
        if (null != device
                && null != device.getCapabilities()
                && !device.getCapabilities().isEmpty()
                && null != device.getCapabilities().get(Device.Capability.EXPIRATION)) {

            long currentTime = System.currentTimeMillis() / 1000L;
            Long capabilityTokenExpirationTime = (Long) device.getCapabilities().get(Device.Capability.EXPIRATION);

            return capabilityTokenExpirationTime - currentTime > 0;
        }

        return false;
    }

    /**
     * Saves the parameters for later retries and reconnects; only a caller passing
     * resetRetriesCount true restarts the retry budget.
     */
    public void login(final String authUrl, final String clientName, final boolean allowOutgoing, final boolean allowIncoming, boolean resetRetriesCount) {
        if (loginListener != null)
            loginListener.onLoginStarted();

        lastAuthURL = authUrl;
        lastClientName = clientName;
        lastAllowOutgoing = allowOutgoing;
        lastAllowIncoming = allowIncoming;

        if (resetRetriesCount) {
            retryCount = 0;
        }

        if (!twilioSdkInited) {

            // A second login during initialization only updates the saved fields; the pending
            // onInitialized still fetches the token with the first call's captured arguments.
            if (twilioSdkInitInProgress)
                return;

            twilioSdkInitInProgress = true;

            Twilio.setLogLevel(Log.DEBUG);
            Twilio.initialize(context, new Twilio.InitListener() {
                @Override
                public void onInitialized() {
                    twilioSdkInited = true;
                    twilioSdkInitInProgress = false;
                    obtainCapabilityToken(clientName, allowOutgoing, allowIncoming);
                }

                @Override
                public void onError(Exception error) {
                    twilioSdkInitInProgress = false;
                    if (loginListener != null)
                        loginListener.onLoginError(error);
                }
            });
        } else {
            obtainCapabilityToken(clientName, allowOutgoing, allowIncoming);
        }
    }

    /**
     * The first token creates the Device with this object as listener and registers a
     * PendingIntent that opens Main for incoming calls; later tokens only refresh the existing
     * device.
     */
    private void createTwilioDevice(final String capabilityToken) {
        try {

            if (device == null) {
                device = Twilio.createDevice(capabilityToken, this);
                Intent intent = new Intent(context, Main.class);
                PendingIntent incomingIntent;
                // The SDK fills the call into this intent, so it stays mutable (an immutable one drops the extras).
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    incomingIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_MUTABLE);
                } else {
                    incomingIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
                }
                device.setIncomingIntent(incomingIntent);
            } else {
                device.updateCapabilityToken(capabilityToken);
            }

            if (loginListener != null)
                loginListener.onLoginFinished();

            // A connect queued during initialization is replayed with null parameters, so any
            // To/From values from the original request are not carried over.
            if (queuedConnect) {
                connect(null);
                queuedConnect = false;
            }


        } catch (Exception e) {

            // On any failure the device is released and cleared so the next login creates a new
            // one instead of updating a broken device.
            if (null != device)
                device.release();
            device = null;

            if (loginListener != null)
                loginListener.onLoginError(e);
        }
    }

    /**
     * Reapplies the remembered route when a call connects; a null currentMode falls through to the
     * earpiece.
     */
    private void updateAudioRoute() {

        if (audioManager == null)
            return;
        if (currentMode == VoiceReceiverAndroid.Mode.BLUETOOTH) {
            Log.e(TAG, "BLUETOOTH");
            setSpeakerMode(VoiceReceiverAndroid.Mode.BLUETOOTH);
        } else if (currentMode == VoiceReceiverAndroid.Mode.SPEAKER) {
            Log.e(TAG, "SPEAKER");
            setSpeakerMode(VoiceReceiverAndroid.Mode.SPEAKER);
        } else {
            Log.e(TAG, "EAR");
            setSpeakerMode(VoiceReceiverAndroid.Mode.EAR);
        }
    }

    /**
     * Enabling leaves the speaker alone when it is already on or Bluetooth SCO is active, so
     * speaker mode never takes over an SCO route; disabling always turns it off.
     */
    private void setSpeakerEnabled(boolean enabled) {

        if (audioManager != null) {
            if (enabled) {
                if (!audioManager.isSpeakerphoneOn() && !audioManager.isBluetoothScoOn())
                    audioManager.setSpeakerphoneOn(enabled);
            } else {
                audioManager.setSpeakerphoneOn(enabled);
            }
        }

    }

    /**
     * From is the client name saved by the last login, so it is null if login has never run.
     */
    public void connectToPhoneNumber(String phoneNum) {
        Map<String, String> parameters = new HashMap<>();

        parameters.put("To", phoneNum);
        parameters.put("From", lastClientName);

        connect(parameters);
    }

    /**
     * When the token has expired, login starts asynchronously but connect continues with the
     * current device if there is one; with no device it returns, and the call is not placed after
     * that login completes.
     */
    private void connect(Map<String, String> inParams) {

        if (twilioSdkInitInProgress) {
            queuedConnect = true;
            return;
        }

        if (!isCapabilityTokenValid())
            login(lastAuthURL, lastClientName, lastAllowOutgoing, lastAllowIncoming, false);

        if (null == device)
            return;

        if (canMakeOutgoing()) {
            // Any existing call is hung up before the new one starts, so at most one outgoing
            // connection is held in the connection field.
            endConnection();
            connection = device.connect(inParams, this);
            if (connection == null)
                if (basicConnectionListener != null)
                    basicConnectionListener.onConnectionFailedConnecting(new Exception("Couldn't create new connection"));
        }
    }

    /**
     * clear, unlike dispose, cancels in-flight token requests while leaving the container usable
     * for later logins.
     */
    public void disconnect() {
        endConnection();

        if (compositeDisposable != null)
            compositeDisposable.clear();
    }

    /**
     * The field is not cleared here; it becomes null only when the SDK reports onDisconnected for
     * this connection.
     */
    private void endConnection() {
        if (connection != null) {
            connection.disconnect();
            if (basicConnectionListener != null)
                basicConnectionListener.onConnectionDisconnecting();
        }
    }

    /**
     * An incoming call is not accepted while another call is active; accepting moves the pending
     * connection into the active slot.
     */
    public void acceptConnection() {
        if ((pendingIncomingConnection != null) && (connection != null)) {
            return;
        }

        if (pendingIncomingConnection != null) {
            pendingIncomingConnection.accept();
            connection = pendingIncomingConnection;
            pendingIncomingConnection = null;
        }
    }

    public void ignoreIncomingConnection() {
        if (pendingIncomingConnection != null) {
            pendingIncomingConnection.reject();
            pendingIncomingConnection = null;
        }
    }

    public boolean isConnected() {
        return connection != null && connection.getState() == Connection.State.CONNECTED;
    }

    public Connection.State getConnectionState() {
        return connection != null ? connection.getState() : Connection.State.DISCONNECTED;
    }

    public boolean hasPendingConnection() {
        return pendingIncomingConnection != null;
    }

    /**
     * Reads the SDK's Device and Connection extras from the intent that opens Main; removing them
     * keeps the same intent from being handled twice, and a second incoming call is ignored while
     * one is still pending.
     */
    public boolean handleIncomingIntent(Intent intent) {
        Device incomingDevice = intent.getParcelableExtra("com.twilio.client.Device");
        Connection incomingConnection = intent.getParcelableExtra("com.twilio.client.Connection");

        if ((incomingDevice == null) && (incomingConnection == null)) {
            return false;
        } else {
            intent.removeExtra("com.twilio.client.Device");
            intent.removeExtra("com.twilio.client.Connection");

            if (pendingIncomingConnection != null) {
                Log.i(TAG, "A pending connection already exists");
                incomingConnection.ignore();
                return false;
            }

            pendingIncomingConnection = incomingConnection;
            // Registering this object lets onDisconnected clear the pending slot if the caller
            // hangs up before the call is answered.
            pendingIncomingConnection.setConnectionListener(this);
        }

        return true;
    }

    /**
     * Reads the OUTGOING flag from the token's capability map; a missing key counts as not
     * allowed.
     */
    public boolean canMakeOutgoing() {
        if (device == null)
            return false;

        Map<Device.Capability, Object> capabilities = device.getCapabilities();

        return capabilities.containsKey(Device.Capability.OUTGOING) &&
                (Boolean) capabilities.get(Device.Capability.OUTGOING);
    }

    public boolean canAcceptIncoming() {
        if (device == null)
            return false;

        Map<Device.Capability, Object> capabilities = device.getCapabilities();

        return capabilities.containsKey(Device.Capability.INCOMING) &&
                (Boolean) capabilities.get(Device.Capability.INCOMING);
    }

    public void setCallMuted(boolean muted) {
        if (connection != null)
            connection.setMuted(muted);
    }

    /**
     * Each branch fixes the speaker and SCO state, then the mode is remembered, reported and both
     * volumes are raised; the Bluetooth branch falls back to SPEAKER through a recursive call and
     * returns early, so only the fallback mode is recorded.
     */
    public void setSpeakerMode(VoiceReceiverAndroid.Mode mode) {
        switch (mode) {
            case EAR:
                setBluetoothScoOn(false);
                setSpeakerEnabled(false);
                break;

            case SPEAKER:
                setBluetoothScoOn(false);
                setSpeakerEnabled(true);
                break;

            case BLUETOOTH:
                setSpeakerEnabled(false);
                if (this.audioManager.isBluetoothScoAvailableOffCall()) {

                    if (!this.audioManager.isBluetoothScoOn()) {
                        setBluetoothScoOn(true);
                    } else {
                        // With SCO already on, Bluetooth is kept only when A2DP is also on;
                        // otherwise the speaker is used.
                        if (this.audioManager.isBluetoothScoOn() && this.audioManager.isBluetoothA2dpOn()) {

                        } else {
                            setSpeakerMode(VoiceReceiverAndroid.Mode.SPEAKER);
                            return;
                        }
                    }
                } else {
                    setSpeakerMode(VoiceReceiverAndroid.Mode.SPEAKER);
                    return;
                }
                break;
        }

        currentMode = mode;

        if (basicModeListener != null) {
            basicModeListener.onModeChanged(mode);
        }

        // Both the voice-call and music streams are set to the music stream's maximum index, with
        // no flags, so no volume UI is shown.
        audioManager.setStreamVolume(AudioManager.STREAM_VOICE_CALL, audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC), 0);
        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC), 0);
    }

    private void initAudioValues() {
        audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        audioManager.setMode(AudioManager.MODE_NORMAL);
    }

    /**
     * Bluetooth is preferred when SCO is available off call, except that API level 21 also
     * requires a wired headset; otherwise a wired headset selects the earpiece and anything else
     * selects the speaker.
     */
    private void initBluetooth() {
        if (audioManager.isBluetoothScoAvailableOffCall() && (Build.VERSION.SDK_INT != 21 || audioManager.isWiredHeadsetOn())) {
            currentMode = VoiceReceiverAndroid.Mode.BLUETOOTH;
            checkBluetoothStarted();
        } else if (audioManager.isWiredHeadsetOn()) {
            setSpeakerMode(VoiceReceiverAndroid.Mode.EAR);
        } else {
            setSpeakerMode(VoiceReceiverAndroid.Mode.SPEAKER);
        }
    }

    /**
     * The first time only starts SCO, which connects asynchronously, and leaves currentMode at
     * BLUETOOTH so that onConnected applies it later; once started, the route is applied at once.
     */
    private void checkBluetoothStarted() {
        if (!bluetoothStarted) {
            audioManager.startBluetoothSco();
            bluetoothStarted = true;
        } else {
            setSpeakerMode(VoiceReceiverAndroid.Mode.BLUETOOTH);
        }
    }

    /**
     * Turning SCO off only clears the route flag and leaves bluetoothStarted set; turning it on
     * starts SCO the first time and otherwise sets the route flag directly.
     */
    private void setBluetoothScoOn(boolean on) {

        if (!on) {
            audioManager.setBluetoothScoOn(on);
        } else {
            if (on && !audioManager.isBluetoothScoOn()) {
                if (!bluetoothStarted) {
                    audioManager.startBluetoothSco();
                    bluetoothStarted = true;

                    checkBluetoothScoOn();
                } else {
                    audioManager.setBluetoothScoOn(on);
                    checkBluetoothScoOn();
                }
            }
        }
    }

    /**
     * Re-enters setBluetoothScoOn while SCO has been started but the route still reports off.
     */
    private void checkBluetoothScoOn() {
        if (bluetoothStarted && !audioManager.isBluetoothScoOn()) {
            setBluetoothScoOn(true);
        }
    }

    /**
     * Called with an SCO state value: 0 clears bluetoothStarted so the next enable starts SCO
     * again, 2 returns with no change, and other values fall through; if Bluetooth was the chosen
     * mode but SCO is now off, the route drops to the speaker.
     */
    public void checkSpeakerMode(int scoState) {
        if (instance != null && audioManager != null) {
            if (scoState == 0) {
                bluetoothStarted = false;
            } else {
                if (1 == scoState) {

                } else if (2 == scoState) {
                    return;
                }
            }

            if (currentMode == VoiceReceiverAndroid.Mode.BLUETOOTH && !audioManager.isBluetoothScoOn()) {
                setSpeakerMode(VoiceReceiverAndroid.Mode.SPEAKER);
            }
        }
    }

    //region DeviceListener override methods
    @Override
    public void onStartListening(Device inDevice) {
        // A successful start ends any retry chain in effect: the budget is refilled and a later
        // stop may begin a new chain.
        retryCount = 0;
        isStoppedListening = false;

        if (basicDeviceListener != null)
            basicDeviceListener.onDeviceStartedListening();
    }

    @Override
    public void onStopListening(Device inDevice) {
        if (basicDeviceListener != null) {
            basicDeviceListener.onDeviceStoppedListening(null);

            // The flag lets only one retry chain start per loss of listening; in this variant the
            // retry starts only when a device listener is set.
            if (!isStoppedListening) {
                isStoppedListening = true;
                checkNetworkAndRetryObtainingCapabilityTokenTimer30Sec();
            }

        }
    }

    @Override
    public void onStopListening(Device inDevice, int inErrorCode, String inErrorMessage) {
        if (basicDeviceListener != null)
            basicDeviceListener.onDeviceStoppedListening(new Exception(inErrorMessage));

        // Unlike the variant without an error, this one schedules the retry even when no device
        // listener is set.
        if (!isStoppedListening) {
            isStoppedListening = true;
            checkNetworkAndRetryObtainingCapabilityTokenTimer30Sec();
        }
    }

    @Override
    public boolean receivePresenceEvents(Device inDevice) {
        // Returning false tells the SDK that presence events are not wanted, so onPresenceChanged
        // is expected to stay idle.
        return false;
    }

    @Override
    public void onPresenceChanged(Device inDevice, PresenceEvent inPresenceEvent) {

    }

    //endregion

    //region ConnectionListener override methods
    @Override
    public void onConnecting(Connection inConnection) {
        if (basicConnectionListener != null)
            basicConnectionListener.onConnectionConnecting();
    }

    @Override
    public void onConnected(Connection inConnection) {
        // The in-call audio mode is set before the route is reapplied so that the speaker and SCO
        // settings apply to the call.
        if (audioManager != null)
            audioManager.setMode(AudioManager.MODE_IN_CALL);

        updateAudioRoute();

        if (basicConnectionListener != null)
            basicConnectionListener.onConnectionConnected();
    }

    @Override
    public void onDisconnected(Connection inConnection) {
        if (audioManager != null)
            audioManager.setMode(AudioManager.MODE_NORMAL);

        // Only the connection that actually ended is cleared, so an incoming call hanging up
        // leaves the active call in place and vice versa.
        if (inConnection == connection) {
            connection = null;

            if (basicConnectionListener != null)
                basicConnectionListener.onConnectionDisconnected();
        } else if (inConnection == pendingIncomingConnection) {
            pendingIncomingConnection = null;

            if (basicConnectionListener != null)
                basicConnectionListener.onIncomingConnectionDisconnected();
        }
    }

    @Override
    public void onDisconnected(Connection inConnection, int inErrorCode, String inErrorMessage) {
        if (audioManager != null)
            audioManager.setMode(AudioManager.MODE_NORMAL);

        // An error on a pending incoming call is not matched here, so pendingIncomingConnection
        // keeps its value in that case.
        if (inConnection == connection) {
            connection = null;

            if (basicConnectionListener != null)
                basicConnectionListener.onConnectionFailedConnecting(new Exception(inErrorMessage));
        }
    }
    //endregion

    private void checkNetworkAndRetryObtainingCapabilityTokenTimer30Sec() {
        // Each retry fires after 30 s and runs on the main thread. Offline checks also count toward
        // MAX_RETRY_COUNT (10), so after ten attempts of either kind, retries stop until login
        // resets the count or listening restarts.
        if (isNetworkConnected()) {
            // The timer thread only hops to the main thread, where retryCount and the SDK objects
            // are touched; the cap is checked when the task runs, not when it is scheduled.
            retryCapabilityTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    AndroidSchedulers.mainThread().scheduleDirect(() -> {
                        if (retryCount < MAX_RETRY_COUNT) {
                            retryCount++;
                            retryObtainingCapabilityToken();
                        }
                    });
                }
            }, 30000);
        } else {
            // While offline, each 30-second check re-enters this method and uses one attempt, so
            // 90 seconds offline uses 3 of the 10.
            checkRetryCapabilityTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    AndroidSchedulers.mainThread().scheduleDirect(() -> {
                        if (retryCount < MAX_RETRY_COUNT) {
                            retryCount++;
                            checkNetworkAndRetryObtainingCapabilityTokenTimer30Sec();
                        }
                    });
                }
            }, 30000);
        }
    }

    private boolean isNetworkConnected() {
        // A missing ConnectivityManager or no active network both count as offline.
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = null;
        if (null != cm)
            activeNetwork = cm.getActiveNetworkInfo();
        return activeNetwork != null && activeNetwork.isConnected();
    }

    /**
     * httpGet runs inside fromCallable on the subscriber's io thread; its exceptions are logged
     * and turned into a null result, which RxJava 2 reports to onError as a NullPointerException,
     * so failures still reach the retry path.
     */
    private Observable<String> getToken(final String url) {

        return Observable.fromCallable(() -> {
            String response = null;

            try {
                response = HttpHelper.httpGet(url);
                Log.e(TAG, "Capability token received");
            } catch (Exception ex) {
                Log.i("TwilioEx: ", ex.getLocalizedMessage());
            }
            return response;
        }).doOnError(throwable -> Log.i("TwilioPhoneErr: ", throwable.getLocalizedMessage()));
    }

    /**
     * Notified when login starts, after the device is created or updated, and when SDK
     * initialization or device creation fails.
     */
    public interface LoginListener {
        void onLoginStarted();

        void onLoginFinished();

        void onLoginError(Exception e);
    }

    /**
     * Callbacks on the active call's lifecycle, plus onIncomingConnectionDisconnected for a caller
     * who hangs up before the call is answered.
     */
    public interface BasicConnectionListener {
        void onConnectionConnecting();

        void onConnectionConnected();

        void onConnectionDisconnecting();

        void onConnectionDisconnected();

        void onIncomingConnectionDisconnected();

        void onConnectionFailedConnecting(Exception e);

        void onConnectionFailed(Exception e);
    }

    /**
     * onDeviceStoppedListening gets null when the SDK gives no error and an Exception with its
     * message otherwise.
     */
    public interface BasicDeviceListener {
        void onDeviceStartedListening();

        void onDeviceStoppedListening(Exception e);
    }

    public interface BasicBluetoothListener {
        void onBluetoothEnabled(boolean enabled);
    }

    /**
     * Receives every mode that setSpeakerMode records, including the SPEAKER fallback when
     * Bluetooth cannot be used.
     */
    public interface BasicModeListener {
        void onModeChanged(VoiceReceiverAndroid.Mode mode);
    }
}
