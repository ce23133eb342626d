/*
 * Asks the server whether a newer app version exists and, if one is reported, records it in
 * Config, optionally plays an alert sound and opens the update dialog. checkUpdates schedules
 * mCheckUpdatesTask on mHandler; the task shows an optional toast and posts sendJsonRpcCall to the
 * main looper, which sends a one-call JSON-RPC batch answered through the callback from
 * getAppVersion_CallBack. That callback parses an AppVersionObj and reports an error or no update
 * through gen, or passes the version to updateVersion and posts a sticky AppVersionEvent. showUI
 * gates every message except the reply's error field.
 */
package com.sellarel.android.driver.alerts;

import android.app.Activity;
import android.content.Context;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.Toast;

import com.sellarel.android.driver.Config;
import com.sellarel.android.driver.Gen;
import com.sellarel.android.driver.Main;
import com.sellarel.android.driver.R;
import com.sellarel.android.driver.allshared.JsonRpcClient;
import com.sellarel.android.driver.allshared.JsonRpcClient.BatchCallback;
import com.sellarel.android.driver.allshared.JsonRpcClient.Call;
import com.sellarel.android.driver.allshared.JsonRpcException;
import com.sellarel.android.driver.allshared.Translator;
import com.sellarel.android.driver.eventbus.event.AppVersionEvent;
import com.sellarel.android.driver.jsonrpc.AuthenticatedJsonRpcJavaClient;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

public class AppVersion {

    private Gen gen;
    private Context mContext;
    private Runnable mCheckUpdatesTask;
    /**
     * Bound to the constructing thread's Looper, so the constructor must run on a thread that has
     * one.
     */
    private Handler mHandler = new Handler();

    public final static int UPDATE_PROGRESS_DIALOG_ID = 3;

    /**
     * Read when a reply arrives, so it reflects the latest checkUpdates call rather than the one
     * that scheduled this check.
     */
    private boolean playAlarm = false;
    private boolean showUI;
    private Activity activity;

    public AppVersion(Activity atvy, Gen gen, boolean showUI) {
        mCheckUpdatesTask = new Runnable() {
            public void run() {
                if (AppVersion.this.showUI)
                    Toast.makeText(AppVersion.this.mContext,
                            com.sellarel.android.driver.allshared.Translator.translate("Checking for updates..."),
                            Toast.LENGTH_SHORT).show();

                Looper mainLooper = mContext.getMainLooper();
                if (mainLooper != null) {
                    new Handler(mainLooper).post(() -> {
                        AppVersion.this.sendJsonRpcCall(getAppVersion_CallBack());
                    });
                }
            }
        };

        this.activity = atvy;
        this.mContext = atvy.getApplicationContext();
        this.gen = gen;
        this.showUI = showUI;
    }

    public void checkUpdates(int delay, boolean playAlarm) {
        this.playAlarm = playAlarm;

        mHandler.postDelayed(mCheckUpdatesTask, delay);
    }


    public void checkUpdates(int delay) {
        checkUpdates(delay,true);
    }



    private void sendJsonRpcCall(JsonRpcClient.BatchCallback callBack) {

        try {

            Call dgetappversion = null;
            // The batch holds exactly this one call, which is why the callback reads only data[0].
            if (Config.isUniversal())
                dgetappversion = new Call("universalappversion");
            else
                dgetappversion = new Call("appversion");

            List<Call> allCalls = new ArrayList<Call>();
            allCalls.add(dgetappversion);


            String rpcUrl = "";
            if (Config.getServerUrls() != null) {
                rpcUrl = Config.getServerUrls().SERVER_RPC_URL;
            }
            // Without a configured server URL the check ends silently, even with showUI set.
            if (rpcUrl == null || rpcUrl.isEmpty())
                return;

            AuthenticatedJsonRpcJavaClient client = new AuthenticatedJsonRpcJavaClient(rpcUrl);
            client.callBatch(allCalls, callBack);


        } catch (Throwable t) {
            Log.e("", "Version check request failed", t);
            if (showUI)
                gen.showMessage(String.valueOf(t.getMessage()));
        }
    }

    private BatchCallback getAppVersion_CallBack() {
        return new BatchCallback() {

            public void onData(Object[] data) {
                Object version = data[0];
                if (version != null) {
                    JSONObject reservationsResult = (JSONObject) version;
                    try {
                        AppVersionObj o = new AppVersionObj(reservationsResult);
                        // A non-empty error is shown regardless of showUI and stops further
                        // handling of the reply.
                        if (o.getError() != null && !o.getError().equals("")) {
                            gen.showMessage(o.getError());
                            return;
                        }


                        String newVer = o.getVersion();

                        // An empty version means no update; a missing version key throws inside
                        // AppVersionObj and lands in the catch below.
                        if (newVer.isEmpty()) {
                            if (showUI)
                                gen.showMessage(Translator.translate("No updates available") + " (194)");

                        } else {

                            updateVersion(newVer);

                            // Posted after updateVersion returns, including when it treated the
                            // version as current or stopped early; subscribers that register later
                            // still receive it because it is sticky.
                            EventBus.getDefault().postSticky(new AppVersionEvent(newVer));
                        }


                    } catch (Throwable t) {
                        Log.e("", "Version check reply could not be handled", t);
                        if (showUI)
                            gen.showMessage(String.valueOf(t.getMessage()));
                    }
                }
            }

            public void onError(int callIndex, JsonRpcException exception) {
                if (exception.getHttpCode() == 403) {
                    Log.w("", "Got a 403 response, invalidating App Engine ACSID token");
                }
                exception.printStackTrace();

                if (showUI)
                    gen.showMessage(exception.getMessage());
            }
        };
    }

    private void updateVersion(String newVer) {

        // These two values are treated as already current, giving the no-update message instead of
        // the dialog.
        if (newVer.equals("194") || newVer.equals("1.6.2")) {
            if (showUI)
                gen.showMessage(com.sellarel.android.driver.allshared.Translator.translate("No updates available") + " (194)");
            return;

        }

        Config.newVerNum = newVer;

        // The calling thread waits in the loop until the sound ends, so the dialog follows it; if
        // the sound cannot be created, the method returns and no dialog appears.
        if (playAlarm) {
            MediaPlayer mpSound = null;
            mpSound = MediaPlayer.create(mContext, R.raw.pptreceive);
            if (mpSound == null)
                return;
            mpSound.start();
            // wait until the alert sound has finished
            while (mpSound.isPlaying()) ;
            mpSound.stop();
            mpSound.release();
        }

        // runOnUiThread puts showDialog on the UI thread whatever thread delivers the reply.
        if (activity != null && !activity.isFinishing())
            activity.runOnUiThread(() -> activity.showDialog(Main.UPDATE_NEW_VERSION_ID));
    }


}
