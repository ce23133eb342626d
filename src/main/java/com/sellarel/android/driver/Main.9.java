package com.sellarel.android.driver;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.LifecycleObserver;

import com.EvbeVan.PaymentGateway.PGSwipeController;
import com.getbouncer.cardscan.ui.CardScanActivityResultHandler;
import com.google.android.material.snackbar.Snackbar;
import com.sellarel.android.driver.PushNotification.PushNotificationUtils;
import com.sellarel.android.driver.activities.gochipsignature.GoChipSignature;
import com.sellarel.android.driver.activities.jlimopopup.JLimoPopUpWindow;
import com.sellarel.android.driver.allshared.Translator;
import com.sellarel.android.driver.base.BaseActivity;
import com.sellarel.android.driver.cc.BluetoothAZTPrinter;
import com.sellarel.android.driver.cc.BluetoothBTMagSwipe;
import com.sellarel.android.driver.cc.BluetoothCitizenPrinter;
import com.sellarel.android.driver.cc.BluetoothMagTekSwipe;
import com.sellarel.android.driver.cc.CcCharge;
import com.sellarel.android.driver.cc.PGSwipe;
import com.sellarel.android.driver.cc.Rambler;
import com.sellarel.android.driver.cc.UniMagSwipe;
import com.sellarel.android.driver.cc.UniMagSwipeElementExpress;
import com.sellarel.android.driver.cc.UniPaySwipeI_V;
import com.sellarel.android.driver.data.model.LSMatrixRes;
import com.sellarel.android.driver.eventbus.event.FirebaseMessageEvent;
import com.sellarel.android.driver.eventbus.event.FirebaseNewTokenEvent;
import com.sellarel.android.driver.eventbus.event.GoChipSaleResponseEvent;
import com.sellarel.android.driver.eventbus.event.GoogleApiKeyRecvEvent;
import com.sellarel.android.driver.eventbus.event.GpsEvent;
import com.sellarel.android.driver.eventbus.event.GpsIndicationTextUpdateEvent;
import com.sellarel.android.driver.eventbus.event.GpsServiceEvent;
import com.sellarel.android.driver.eventbus.event.GpsServiceObj;
import com.sellarel.android.driver.eventbus.event.GpsUploadEvent;
import com.sellarel.android.driver.eventbus.event.GpsWarningEvent;
import com.sellarel.android.driver.eventbus.event.MainUIEventDispatcher;
import com.sellarel.android.driver.eventbus.event.MessageNotSupportedEvent;
import com.sellarel.android.driver.eventbus.event.ReportEtaEvent;
import com.sellarel.android.driver.eventbus.event.UpdateGoogleDirEvent;
import com.sellarel.android.driver.eventbus.event.WebViewEvent;
import com.sellarel.android.driver.gochip.GoChipSwipe;
import com.sellarel.android.driver.gochip.events.BluetoothDeviceConnectedEvent;
import com.sellarel.android.driver.gochip.events.GoChipErrorEvent;
import com.sellarel.android.driver.gochip.events.GoChipSignatureEvent;
import com.sellarel.android.driver.gochip.events.GoChipSignatureRequiredEvent;
import com.sellarel.android.driver.gps.GPSLoggerService;
import com.sellarel.android.driver.javascriptinterface.JlimoJavaScriptInterfaceListener;
import com.sellarel.android.driver.newgps.service.LsGpsService;
import com.sellarel.android.driver.utils.Common;
import com.sellarel.driver.utils.MatrixRes;
import com.elvevo.core.CoreSignature;
import com.elvevo.core.admin.AndroidTerminal;
import com.twilio.TwilioPhone;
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
        TwilioPhone.BasicConnectionListener, TwilioPhone.BasicModeListener, MainContract.View,
        JlimoJavaScriptInterfaceListener, CcCharge.CcChargeListener, LifecycleObserver, CardScanActivityResultHandler {

    private Activity activity;
    private AlertDialog alert;
    private AndroidUtils androidUtils;
    private AlertDialog gpsAlert;
    public Context mContext;
    private PanicLayout panicLayoutMain;
    SharedPreferences preferences;
    @Inject
    MainContract.Presenter presenter;
    private Runnable runnable;
    public WebView webView;
    private Runnable refreshParamsTask = null;
    private boolean playGpsUploadFailTone = true;
    private boolean isGoChipSignatureCancelClicked = false;
    private List<AlertDialog> dialogs;
    private final Handler refreshHandler;
    private Handler handler;
    private BroadcastReceiver networkChangeReceiver;
    private boolean isTransactionProcess;

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFbMessagingNotSupported(MessageNotSupportedEvent messageNotSupportedEvent) {
        if (messageNotSupportedEvent.isFbMessageNotSupported()) {
            // If resources are unavailable, the snackbar shows an empty message but still offers
            // the closing action.
            String MESSAGE_NOT_SUPPORTED = "";
            if (getResources() != null)
                MESSAGE_NOT_SUPPORTED = getResources().getString(R.string.messaging_not_supported);

            displayMessage(panicLayoutMain, MESSAGE_NOT_SUPPORTED, true)
                    .setAction(R.string.m_not_supported_ok, view -> {
                        Toast.makeText(this, R.string.closing_the_app, Toast.LENGTH_SHORT).show();
                        // The activity finishes 3000 ms after the toast, so the toast has time to
                        // show.
                        handler.postDelayed(() -> this.finish(), 3000);
                    });
        }
    }

    /**
     * LENGTH_INDEFINITE keeps the snackbar up until it is dismissed. It is returned so callers can
     * attach an action after show().
     */
    private Snackbar displayMessage(View view, String msg, boolean isError) {
        Snackbar snackbar = Snackbar.make(view, msg, Snackbar.LENGTH_INDEFINITE);
        snackbar.getView().setBackgroundColor(ContextCompat.getColor(mContext, isError ? R.color.red : R.color.black));
        snackbar.setActionTextColor(ContextCompat.getColor(mContext, R.color.white));
        snackbar.show();

        return snackbar;
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onGoChipSalesResponseEvent(GoChipSaleResponseEvent goChipSaleResponseEvent) {
        if (goChipSaleResponseEvent.isSaleResponse()) {

            try {
                // Every field except bankResponseCode is required. If one is missing, getString
                // throws, the catch below swallows it, and nothing reaches the page.
                JSONObject response = new JSONObject(goChipSaleResponseEvent.getSalesResult());
                String uniqueRef = response.getString("uniqueRef");
                String authorizedAmount = response.getString("authorizedAmount");
                String approvalCode = response.getString("approvalCode");
                String cardNumber = response.getString("cardNumber");
                String avsResponseCode = response.getString("avsResponseCode");
                String bankResponseCode = "";
                if (response.has("bankResponseCode"))
                    bankResponseCode = response.getString("bankResponseCode");
                String expiryDate = response.getString("expiryDate");
                String dateTime = response.getString("dateTime");
                String code = response.getString("code");

                // Only the approval code "A" is forwarded to the page. Any other code leaves the
                // page and the reader connection untouched.
                if (code.equals("A")) {
                    isTransactionProcess = true;
                    // JSONObject.quote wraps each value in double quotes and escapes it, so each
                    // one arrives as a valid JavaScript string literal.
                    javascript("ccProcessedRef(" + JSONObject.quote(uniqueRef) + "," + JSONObject.quote(authorizedAmount)
                            + "," + JSONObject.quote(approvalCode) + "," + JSONObject.quote(cardNumber) + ","
                            + JSONObject.quote(avsResponseCode) + "," + JSONObject.quote(bankResponseCode) + ","
                            + JSONObject.quote(expiryDate) + "," + JSONObject.quote(dateTime) + ")");
                    javascript("showEmailConf('" + Constants.getCurrentJobId() + "')");
                    // The reader is disconnected only after an approved sale has been handed to
                    // the page.
                    AndroidTerminal.getInstance().disconnectDevice();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onGoChipSignatureClickedEvent(GoChipSignatureEvent goChipSignatureEvent) {
        if (goChipSignatureEvent != null) {
            // Cancel and Submit both set the flag that makes the next signature request be
            // ignored. Only Cancel also puts the swipe prompt back.
            if (goChipSignatureEvent.isCancelClicked()) {
                isGoChipSignatureCancelClicked = true;
                postNewSwipeStatus("Please Swipe or insert your card.");
            }
            if (goChipSignatureEvent.isSubmitClicked()) {
                isGoChipSignatureCancelClicked = true;
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onGoChipSignatureRequired(GoChipSignatureRequiredEvent goChipSignatureRequiredEvent) {
        // This flag lets the next signature request through once and skips the one after. A Cancel
        // or Submit click sets it, so the request that follows the click is skipped and the flag
        // resets to false.
        if (!isGoChipSignatureCancelClicked) {
            isGoChipSignatureCancelClicked = true;
            if (goChipSignatureRequiredEvent != null) {
                if (goChipSignatureRequiredEvent.isSignatureRequired()) {
                    presenter.processSignature(goChipSignatureRequiredEvent.getCoreSignature());
                }
            }
        } else {
            isGoChipSignatureCancelClicked = false;
        }
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onGoChipErrorEvent(GoChipErrorEvent goChipErrorEvent) {
        if (goChipErrorEvent != null) {
            if (goChipErrorEvent.isError()) {
                // A null or empty message falls back to "Unknown Error" for the dialog and the
                // page. The checks below still compare the raw message.
                String   error                  = ((goChipErrorEvent.getErrorMessage() != null)
                                                   && !goChipErrorEvent.getErrorMessage().isEmpty())
                                                  ? goChipErrorEvent.getErrorMessage() : "Unknown Error";

                // Posting defers the status update, dialog and script call to the handler's
                // thread.
                handler.post(() -> {
                    if ("Order Already Processed".equals(goChipErrorEvent.getErrorMessage())) {
                        postNewSwipeStatus("Order Already Processed");
                    }

                    alertDialog("Swipe Device: " + error, "OK", false, "", DialogCancelType.NONE);

                    // The second argument is the string 'true' for every error except the exact
                    // text "Order Already Processed", which gives 'false'.
                    javascript("showCCErrorHandling('','" + !"Order Already Processed".equals(goChipErrorEvent
                            .getErrorMessage()) + "'," + JSONObject.quote(error) + ")");
                });
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBluetoothDeviceConnected(BluetoothDeviceConnectedEvent bluetoothDeviceConnectedEvent) {
        // Once a reader connects, the page is asked for the swipe amount, but only if it defines
        // reqSwipeAmount.
        if (bluetoothDeviceConnectedEvent.isDeviceConnected()) {
            postNewSwipeStatus("Connected.");
            javascript("if(typeof window.reqSwipeAmount != 'undefined') window.reqSwipeAmount()");
        } else {
            postNewSwipeStatus("Please Connect Reader to Swipe");
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNewFirebaseMessageReceived(FirebaseMessageEvent firebaseMessageEvent) {
        // The message, callback URL, action URL, type and log id arrays are read in parallel by
        // index. Each one must be at least as long as getMessage(), or indexing throws. The same
        // input is passed for every message.
        for (int i = 0; i < firebaseMessageEvent.getMessage().length; i++) {
            MessageReceiver.createMessage(mContext, firebaseMessageEvent.getMessage()[i],
                    firebaseMessageEvent.getCallbackURL()[i], firebaseMessageEvent.getActionURL()[i],
                    firebaseMessageEvent.getType()[i], firebaseMessageEvent.getLogId()[i],
                    firebaseMessageEvent.getInput());
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNewFirebaseToken(FirebaseNewTokenEvent firebaseNewTokenEvent) {
        PushNotificationUtils pushNotificationUtils = new PushNotificationUtils(mContext);
        pushNotificationUtils.savePushNotificationToken(firebaseNewTokenEvent.getToken());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUpdateGoogleDir(UpdateGoogleDirEvent updateGoogleDirEvent) {
        updateGoogleDir(updateGoogleDirEvent.getDirObj());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGoogleApiKeyRecvEvent(GoogleApiKeyRecvEvent googleApiKeyRecvEvent) {
        // if credentials are correct get and run refreshParamsTask in 15 min
        long refreshParamsTaskDelay = 1000 * 60 * 15;

        // set refreshParamsTaskDelay in 30 sec
        // if credentials are not correct
        if (googleApiKeyRecvEvent.getCredentials() != null) {
            updateGoogleApiKeyDriverViewer(googleApiKeyRecvEvent.getGoogleApiKey());
        } else {
            refreshParamsTaskDelay = 1000 * 30;
        }

        // Any pending refresh is removed before a new one is posted, so at most one refresh is
        // ever waiting. The lock is the refreshHandler.
        synchronized (refreshHandler) {
            if (refreshParamsTask != null) {
                refreshHandler.removeCallbacks(refreshParamsTask);
            }

            // The task clears its own reference after running, so the next key event does not try
            // to remove a task that has already fired.
            refreshParamsTask = () -> {
                presenter.refreshParams();
                refreshParamsTask = null;
            };
            refreshHandler.postDelayed(refreshParamsTask, refreshParamsTaskDelay);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onWebViewEvent(WebViewEvent webViewEvent) {
        // Only SET_GWT_CAN_PRINT is acted on. Other event types are ignored.
        switch (webViewEvent.getEventType()) {
            case SET_GWT_CAN_PRINT:
                setGWTCanPrint();
                break;
            default:
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGpsWarningEvent(GpsWarningEvent gpsWarningEvent) {
        if (gpsWarningEvent.showWarning()) {
            showGpsNotSetUpDialog();
        } else {
            // Dismissing applies only to an alert that was already created.
            if (gpsAlert != null) {
                gpsAlert.dismiss();
            }
        }
    }

    /**
     * ASYNC mode runs this off the main thread. Only four name and flag pairs act. Any other pair,
     * such as starting "OldGpsService", does nothing.
     */
    @Subscribe(threadMode = ThreadMode.ASYNC)
    public void onGpsServiceEvent(GpsServiceEvent gpsServiceEvent) {
        Log.i("GPS LOCATION REPO", "AU - onGpsServiceEvent " + gpsServiceEvent.getGpsServiceObj().getServiceName() +
                " " + (gpsServiceEvent.getGpsServiceObj().isTerminate() ? "Stop" : "start"));


        GpsServiceObj gpsServiceObj = gpsServiceEvent.getGpsServiceObj();

        if (gpsServiceObj.getServiceName().equals("LsGpsService") && !gpsServiceObj.isTerminate()) {
            // Binding and unbinding use the same connection object from androidUtils, so
            // unbindService matches the earlier bind.
            ServiceConnection bindServiceConnection = androidUtils.getLsGpsServiceCon();
            bindService(new Intent(this, LsGpsService.class), bindServiceConnection, BIND_AUTO_CREATE);
        } else if (gpsServiceObj.getServiceName().equals("LsGpsService") && gpsServiceObj.isTerminate()) {
            unbindService(androidUtils.getLsGpsServiceCon());
        } else if (gpsServiceObj.getServiceName().equals("OldGpsService") && gpsServiceObj.isTerminate()) {
            unbindService(androidUtils.getOldGpsServiceCon());
        } else if (gpsServiceObj.getServiceName().equals("GpsLoggerService") && !gpsServiceObj.isTerminate()) {
            startService(new Intent(this, GPSLoggerService.class));
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGpsUploadFailEvent(GpsUploadEvent gpsEvent) {
        EditText gpsIndicationText1 = (EditText) findViewById(R.id.gpsIndicationText1);
        if (presenter.checkIfGpsUploadFailedOrStaled(gpsEvent)) {
            // The indicator is styled and given its touch handler only when it is not already
            // showing, so repeated failure events do not rebuild it.
            if (gpsIndicationText1.getVisibility() != View.VISIBLE) {
                if (isGoogleApiAvailabilityOk()) {
                    gpsIndicationText1.setBackgroundColor(Color.RED);
                    gpsIndicationText1.setTextColor(Color.WHITE);
                    gpsIndicationText1.setGravity(Gravity.CENTER);
                    gpsIndicationText1.setVisibility(View.VISIBLE);
                    gpsIndicationText1.setOnTouchListener((View v, MotionEvent event) -> {
                        if (event.getAction() == MotionEvent.ACTION_DOWN) {
                            // Touching the indicator clears playGpsUploadFailTone. The else branch
                            // sets it back once uploads recover.
                            playGpsUploadFailTone = false;
                            LayoutInflater inflater = LayoutInflater.from(Main.this);
                            final View adView = inflater.inflate(R.layout.gpsuploadfaildialog, null);
                            TextView textView = (TextView) adView.findViewById(R.id.gpsuploadfaildialog1);
                            textView.setText(setGpsFailDialogText());
                            new AlertDialog.Builder(Main.this)
                                    .setTitle("GPS Upload Failed")
                                    .setView(adView)
                                    .setCancelable(false)
                                    .setNegativeButton("Dismiss", (DialogInterface dialog, int id) -> {
                                        if (gpsIndicationText1.getVisibility() == View.VISIBLE) {
                                            gpsIndicationText1.setVisibility(View.GONE);
                                        }
                                        dialog.dismiss();
                                    }).setPositiveButton("Restart now", (DialogInterface dialog, int id) -> {
                                dialog.dismiss();
                                restartActivity();
                            }).show();
                        }

                        // Returning false leaves the touch unconsumed.
                        return false;
                    });
                }
            }
            // This runs on every failed or stale event, not only the first one.
            playGpsUplodFailedTone();
        } else {
            findViewById(R.id.gpsIndicationText1).setVisibility(View.GONE);
            playGpsUploadFailTone = true;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGpsIndicationTextUpdateEvent(GpsIndicationTextUpdateEvent gpsIndicationTextUpdateEvent) {
        EditText gpsIndicationText1 = (EditText) findViewById(R.id.gpsIndicationText1);
        // " (more)" adds 7 characters and the span covers the last 6, "(more)", in blue. For
        // example, "GPS OK (more)" has length 13, so the span runs from 7 to 13.
        String text = gpsIndicationTextUpdateEvent.getUpdateText() + " (more)";
        Spannable spannable = new SpannableString(text);
        int pos = text.length();
        spannable.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.BLUE)), pos - 6, pos, Spannable
                .SPAN_EXCLUSIVE_EXCLUSIVE);
        gpsIndicationText1.setText(spannable);
    }

    @Override
    public void refreshView() {
        // All WebView calls go through the handler before the main URL is reloaded.
        handler.post(() -> {
            networkChangeUpdate(mContext);

            webView.clearView();
            webView.clearCache(true);
            webView.clearFormData();
            webView.clearHistory();
            webView.clearMatches();
            loadMainUrl();
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEtaReportCollected(ReportEtaEvent reportEtaEvent) {
        if (reportEtaEvent.isDataCollected()) {
            MatrixRes etaReportMatrixRes = reportEtaEvent.getMatrixRes();
            // Every job gets its own LSMatrixRes stamped with the current time. All of them share
            // the same matrix result and URL.
            for (String jobId : reportEtaEvent.getJobList()) {
                LSMatrixRes lsMatrixRes = new LSMatrixRes(jobId, new Date(), etaReportMatrixRes,
                        reportEtaEvent.getUrl());
                Constants.addMatrixRes(jobId, lsMatrixRes);
            }
            Constants.removeMatrix();

            // This builds a JavaScript array of quoted ids, e.g. jobs 12 and 34 give
            // addJobsWithEtaDetails(['12','34']). The typeof guard skips the call when the page
            // does not define the function.
            javascript("if(typeof window.addJobsWithEtaDetails != 'undefined') window.addJobsWithEtaDetails(['"
                    + TextUtils.join("','", reportEtaEvent.getJobList()) + "'])");
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGpsEvent(GpsEvent gpsEvent) {
        updateGpsStatus();
    }

    @Override
    public void addJobsWithEtaDetails(String jobId) {
        List<LSMatrixRes> lsMatrixResList = Constants.getLsMatrixList(jobId);
        List<String> jobIds = new ArrayList<>();

        // Returning early on a null or empty list avoids sending [''] to the page.
        if (lsMatrixResList == null || lsMatrixResList.isEmpty()) {
            return;
        }

        for (LSMatrixRes lsMatrixRes : lsMatrixResList) {
            jobIds.add(lsMatrixRes.getJobId());
        }

        javascript("if(typeof window.addJobsWithEtaDetails != 'undefined') window.addJobsWithEtaDetails(['"
                + TextUtils.join("','", jobIds) + "'])");
    }

    @Override
    public void showToastMessage() {
        alertDialog("Feedback submitted successfully", "OK", false, "", DialogCancelType.NONE);
    }

    private void alertDialog(String message, String positiveBtText, boolean isCancelBt, String cancelBtMessage,
            DialogCancelType cancelType) {
        // Only one alert is tracked. The previous one is dismissed and dropped from dialogs before
        // it is replaced, so the list keeps the alerts still in use.
        if (alert != null) {
            alert.dismiss();
            dialogs.remove(alert);
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        // Only the message goes through Translator. Button labels are used as given.
        builder.setMessage(Translator.translate(message))
                .setCancelable(false)
                .setPositiveButton(positiveBtText, (DialogInterface dialog, int id) -> {
                    // Dismissing is skipped while the activity is finishing.
                    if (!activity.isFinishing()) {
                        dialog.dismiss();
                    }
                });
        if (isCancelBt) {
            builder.setNegativeButton(cancelBtMessage,
                    (DialogInterface dialog, int id) -> dialogCancelActions(cancelType));
        }

        alert = builder.create();
        dialogs.add(alert);
        alert.show();

        // The custom style goes only on single-button alerts. It is applied after show() because
        // AlertDialog creates its buttons when it is shown, and getButton returns null before
        // that.
        if (!isCancelBt) {
            Button positiveButton = alert.getButton(AlertDialog.BUTTON_POSITIVE);
            Common.Companion.setCustomPositiveBtDialog(positiveButton);
        }
    }

    /**
     * Cancel actions are ignored while the activity is finishing. TURN_OFF_DEBUG persists
     * enableDebug = false and hides the map icon.
     */
    private void dialogCancelActions(DialogCancelType cancelType) {
        if (!activity.isFinishing()) {
            switch (cancelType) {
                case TURN_OFF_DEBUG:
                    preferences.edit().putBoolean("enableDebug", false).apply();
                    displayLsMapIcon(false);
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void openPopUpMenu(String jobId, String questions) {
        Intent intent = new Intent(this, JLimoPopUpWindow.class);
        intent.putExtra("jobId", jobId);
        intent.putExtra("questions", questions);
        startActivity(intent);
    }

    @Override
    public void processSignature(CoreSignature coreSignature) {
        Intent intent = new Intent(this, GoChipSignature.class);
        intent.putExtra("CoreSetting", coreSignature);
        startActivity(intent);
    }

    @Override
    public void onInitCampaigns(String driverInfo) {
        presenter.initCampaign(driverInfo, this);
    }

    @Override
    public void setIsOptedOut(boolean isOptedOut) {
        // The flag is written to the "com.google.android.c2dm" preferences file under "adOptOut".
        getSharedPreferences("com.google.android.c2dm", MODE_PRIVATE).edit().putBoolean("adOptOut", isOptedOut)
                .apply();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoginUIEvent(MainUIEventDispatcher mainUIEventDispatcher) {
        // Each UI type maps to one dialog or action. Unknown types do nothing.
        switch (mainUIEventDispatcher.getMainUITYpe()) {
            case SHOW_DEVICE_ID_DIALOG:
                getNumber(mainUIEventDispatcher.getValueCallback());
                break;
            case SHOW_ACTIVATION_DIALOG:
                displayActivationDialog(mainUIEventDispatcher.getValueCallback());
                break;
            case SHOW_COMPANY_DIALOG:
                setEnterCompNameDialog(mainUIEventDispatcher.getValueCallback());
                break;
            case SHOW_COMPANY_ERROR_DIALOG:
                displayCompErrorDialog(mainUIEventDispatcher.getValueCallback(), mainUIEventDispatcher.getMessage());
                break;
            case DISPLAY_ERROR:
                displayErrorMessage(mainUIEventDispatcher.getMessage());
                break;
            case LOAD_MAIN_URL:
                loadUrl2();
                break;
            default:
                break;
        }
    }

    @Override
    public void registerNetConBroadcast() {
        // This listens for the platform connectivity change action with the receiver built
        // elsewhere in this class.
        registerReceiver(networkChangeReceiver, new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE"));
    }

    /**
     * These interface callbacks do nothing here.
     */
    @Override
    public void enterManually(String s) {
    }

    @Override
    public void onConnectionConnecting() {
    }

    @Override
    public void onConnectionDisconnecting() {
    }

    @Override
    public void onDeviceStartedListening() {
    }

    @Override
    public void onLoginError(Exception error) {
    }

    @Override
    public void onLoginFinished() {
    }

    @Override
    public void onLoginStarted() {
    }

    public enum ColorMode {
        DAY_MODE, NIGHT_MODE
    }

    /**
     * Each swipe device pairs a display name with the class that drives it.
     */
    public enum SwipeDeviceType {
        GOCHIP("GoChip", GoChipSwipe.class),
        IDTECH("IDTech", UniMagSwipe.class),
        IDTECHEE("IDTechEE", UniMagSwipeElementExpress.class),
        IDTECHNEW("IDTechNew", UniPaySwipeI_V.class),
        CITIZEN("Citizen", BluetoothCitizenPrinter.class),
        AZT("AZT", BluetoothAZTPrinter.class),
        MAGTEK("MagTek", BluetoothMagTekSwipe.class),
        BTMAG("IDTech Bluetooth", BluetoothBTMagSwipe.class),
        PGSWIPE("PGSwipe", PGSwipe.class),
        RAMBLER("Rambler", Rambler.class);

        private String swipeDeviceName;

        private Class<?> swipeDeviceClass;

        SwipeDeviceType(String sdn, Class<?> sdc) {
            this.swipeDeviceName = sdn;
            this.swipeDeviceClass = sdc;
        }

        /**
         * Names match case-insensitively and the first declared match wins. A null or unknown name
         * returns null.
         */
        public static Class<?> getSwipeDeviceClass(String swipeDeviceName) {
            if (swipeDeviceName != null) {
                for (SwipeDeviceType swipeDeviceType : SwipeDeviceType.values()) {
                    if (swipeDeviceName.equalsIgnoreCase(swipeDeviceType.getSwipeDeviceName())) {
                        return swipeDeviceType.getSwipeDeviceClass();
                    }
                }
            }

            return null;
        }

        public Class<?> getSwipeDeviceClass() {
            return swipeDeviceClass;
        }

        public String getSwipeDeviceName() {
            return swipeDeviceName;
        }
    }

    /**
     * Values are set only through the constructor. The class has no accessors.
     */
    public class LogRFIDCard {
        private String deviceId;
        private String cardRFIDCode;
        private long timestamp;
        private double lat;
        private double lng;

        public LogRFIDCard(String deviceId, String cardFRIDCode, long timestump, double lat, double lng) {
            this.deviceId = deviceId;
            this.cardRFIDCode = cardFRIDCode;
            this.timestamp = timestump;
            this.lat = lat;
            this.lng = lng;
        }
    }

    /**
     * This restarts the app using this activity's context.
     */
    private class RestartRunnable implements Runnable {

        @Override
        public void run() {
            Main.restartApp(Main.this.mContext);
        }
    }

    /**
     * This carries one status message to setSwipeStatus when it runs.
     */
    class DoShowMessage implements Runnable {
        private final String msg;

        DoShowMessage(String msg) {
            this.msg = msg;
        }

        @Override
        public void run() {
            setSwipeStatus(msg);
        }
    }

    /**
     * NONE means the cancel button, if any, only closes the dialog.
     */
    private enum DialogCancelType {
        NONE,
        TURN_OFF_DEBUG
    }

}
