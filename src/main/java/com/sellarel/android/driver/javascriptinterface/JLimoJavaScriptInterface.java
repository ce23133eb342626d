/*
 * Bridges a WebView page to native code: init registers this object under the JavaScript name
 * "mainJs", and each @JavascriptInterface method is a call the page can make. Most calls forward
 * to the JlimoJavaScriptInterfaceListener, many first posted through mHandler so they run on the
 * thread that built this object rather than on the WebView's bridge thread. Others write shared
 * static settings in Config, Gen, Main and Constants. JsGetDir parses direction requests, queries
 * GoogleDir and publishes each good result on EventBus. The listener, the preferences and the
 * preference listener must be set before the page calls methods that use them.
 */
package com.sellarel.android.driver.javascriptinterface;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.Toast;

import com.sellarel.android.driver.Config;
import com.sellarel.android.driver.Constants;
import com.sellarel.android.driver.Gen;
import com.sellarel.android.driver.GoogleDir;
import com.sellarel.android.driver.Main;
import com.sellarel.android.driver.alerts.DeviceRegistrationRpcCall;
import com.sellarel.android.driver.alerts.DirObj;
import com.sellarel.android.driver.alerts.DirParamObj;
import com.sellarel.android.driver.alerts.DirResObj;
import com.sellarel.android.driver.alerts.utils.IDeviceRegistration;
import com.sellarel.android.driver.alerts.utils.IDriverMsg;
import com.sellarel.android.driver.allshared.JsonRpcClient;
import com.sellarel.android.driver.allshared.JsonRpcException;
import com.sellarel.android.driver.eventbus.event.AdCampOptOutEvent;
import com.sellarel.android.driver.eventbus.event.UpdateGoogleDirEvent;
import com.sellarel.android.driver.gochip.IGoChipSwipe;
import com.sellarel.android.driver.gps.GPSJsonRpcClient;
import com.sellarel.android.driver.utils.AnalyticUtils;
import com.twilio.TwilioPhone;

import java.io.IOException;
import java.util.List;

import javax.inject.Inject;

import org.greenrobot.eventbus.EventBus;

//implements the interface but is also able to receive events from the javascript side
public class JLimoJavaScriptInterface  implements IJavaScriptInterface {
    /**
     * Supplied by dependency injection; JsUpdateDriverMsg posts its message updates to it.
     */
    @Inject
    IDriverMsg iDriverMsg;
    /**
     * Supplied by dependency injection; JsSetupWorldNetSecret posts the terminal id and secret to
     * it.
     */
    @Inject
    IGoChipSwipe iGoChipSwipe;
    /**
     * Supplied by dependency injection; JsRegisterDeviceForMessaging posts the registration
     * request to it.
     */
    @Inject
    IDeviceRegistration deviceReg;

    private Context context;
    /**
     * Set through setupSharedPref; JsSetNavParams writes the "nav" flag here and JsNavigatePreset
     * reads "checkboxPrefWaze", so it must be set before either call arrives.
     */
    private SharedPreferences preferences;
    /**
     * The app's own preference listener, kept so JsSetNavParams can detach it around its write and
     * attach it again afterwards.
     */
    private SharedPreferences.OnSharedPreferenceChangeListener sharedPrefListener;
    /**
     * Receiver of almost every page call; most methods skip the call when it is null, but
     * JsOnViewShuttleJobs, JsOnDemandRefresh, alert, JsSetCompInfo, JsFocusById, JsGetDir and
     * openNamePlacard use it without a check.
     */
    private JlimoJavaScriptInterfaceListener jLimoJavaScriptInterfaceListener;

    @SuppressWarnings("all")
    private Handler mHandler;//to use with javascript interface for setting commands to excute on the main thread 

    /**
     * new Handler() binds to the Looper of the thread running this constructor, so every later
     * mHandler.post runs its Runnable on that thread.
     */
    @Inject //dagger injection point
    JLimoJavaScriptInterface(Context context) {
        this.context = context;
        this.mHandler = new Handler();
    }

    @Override
    public void init(WebView webView) {
        // JavaScript in the page reaches the methods marked @JavascriptInterface as properties of
        // the "mainJs" object, for example mainJs.JsStopAlarm().
        webView.addJavascriptInterface(this, "mainJs");
    }

    /**
     * Lets native code show an error text through the listener; does nothing when no listener is
     * set yet.
     */
    @Override
    public void setErrorText(String message) {
        if (jLimoJavaScriptInterfaceListener != null) {
            jLimoJavaScriptInterfaceListener.onSetErrorText(message);
        }
    }

    @Override
    public void setupSharedPref(SharedPreferences sharedPreferences) {
        this.preferences = sharedPreferences;
    }

    @Override
    public void setSharedPrefListener(SharedPreferences.OnSharedPreferenceChangeListener listener) {
        this.sharedPrefListener = listener;
    }

    @Override
    public void setJavaScriptInterfaceListener(JlimoJavaScriptInterfaceListener listener) {
        this.jLimoJavaScriptInterfaceListener = listener;
    }

    @Override
    public void setProgressDialog(ProgressDialog progressDialog) {
        // Stores the dialog in the pg field.
        this.pg = progressDialog;
    }

    /**
     * Native-side entry point that reuses the same path the page takes through JsSetOnSwipeScreen.
     */
    @Override
    public void onJsSetOnSwipeScreen(String jobId, String aFalse) {
        JsSetOnSwipeScreen(jobId, aFalse);
    }

    /**
     * Native-side entry point that reuses JsHideSpinner, so both callers reach the listener the
     * same way.
     */
    @Override
    public void onJsHideSpinner() {
        JsHideSpinner();
    }

    /**
     * Native-side entry point that reuses JsShowSpinner.
     */
    @Override
    public void showJsSpinner() {
        JsShowSpinner();
    }

    /**
     * Percent-encodes the address for use inside a navigation URI; for example "1 Main St" becomes
     * "1%20Main%20St".
     */
    private String encodeAddress(String address) {
        return Uri.encode(address);
    }

    private ProgressDialog pg;

    @JavascriptInterface
    public void JsOnViewShuttleJobs(String url) {
        jLimoJavaScriptInterfaceListener.onViewShuttleJobs(url);
    }

    /**
     * timeStamp must be a decimal long; parseLong throws on anything else, and then the analytics
     * event is not logged.
     */
    @JavascriptInterface
    public void JsOnDemandRefresh(String timeStamp) {
        jLimoJavaScriptInterfaceListener.onDemandRefresh(Long.parseLong(timeStamp));
        // Logged only after the listener call returns, under the "REFRESH_ON_DEMAND" event with
        // the raw timestamp string.
        AnalyticUtils.logEvent(context,
                "REFRESH_ON_DEMAND",
                "TIME",
                timeStamp);
    }

    /**
     * Posted through mHandler so the dialog is shown from the handler's thread instead of the
     * WebView bridge thread that calls this method.
     */
    @JavascriptInterface
    public void alert(final String msg) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                jLimoJavaScriptInterfaceListener.displayAlertDialog(msg);
            }
        });
    }

    /**
     * Passes the company identifiers to the listener first, then records them in analytics under
     * "INIT_COMPANY".
     */
    @JavascriptInterface
    public void JsSetCompInfo(final String systemComp, final String compId) {
        jLimoJavaScriptInterfaceListener.refreshParams(systemComp, compId);
        AnalyticUtils.logEvent(context,
                "INIT_COMPANY",
                "company",
                systemComp);
    }

    /**
     * Posted so the messaging registration starts on mHandler's thread.
     */
    @JavascriptInterface
    public void JsRegisterDeviceForMessaging() {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                deviceReg.registerDeviceForMessaging();
            }
        });
    }

    /**
     * Same effect as JsUpdateGpsStatus; kept as a separate name the page can call.
     */
    @JavascriptInterface
    public void JsGetGpsStatus() {
        JsUpdateGpsStatus();
    }

    @JavascriptInterface
    public void JsFocusById(final String id) {
        jLimoJavaScriptInterfaceListener.onJsFocusById(id);
    }

    /**
     * Runs directly on the calling bridge thread, unlike JsUpdateGpsStatus, which is posted.
     */
    @JavascriptInterface
    public void JsUpdateGpsLocation() {
        if (jLimoJavaScriptInterfaceListener != null) {
            jLimoJavaScriptInterfaceListener.onUpdateGps();
        }
    }

    /**
     * Posts the status refresh with an empty string argument; does nothing when no listener is
     * set.
     */
    @JavascriptInterface
    public void JsUpdateGpsStatus() {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (jLimoJavaScriptInterfaceListener != null) {
                    jLimoJavaScriptInterfaceListener.onUpdateGpsStatus("");
                }
            }
        });
    }

    /**
     * Copies all nine page-supplied values into static Config fields on mHandler's thread, where
     * later direction and ETA code reads them; any Throwable is reported in a short Toast.
     */
    @JavascriptInterface
    public void JsSetGoogleApiParams(final boolean useGoogleApisKey,
                                     final boolean useGoogleTraffic,
                                     final String GOOGLE_API_KEY,
                                     final String GOOGLE_API_CLIENT_ID,
                                     final String GOOGLE_API_CHANNEL,
                                     final boolean useSellarelUtils,
                                     final String trafficModel,
                                     final boolean useGoogleOneYearHack,
                                     final String formatString) {
        mHandler.post(new Runnable() {
            public void run() {
                try {
                    Config.useGoogleApiKey = useGoogleApisKey;
                    Config.useGoogleTraffic = useGoogleTraffic;
                    Config.useGoogleOneYearHack = useGoogleOneYearHack;
                    Config.GOOGLE_API_KEY = GOOGLE_API_KEY;
                    Config.GOOGLE_API_CLIENT_ID = GOOGLE_API_CLIENT_ID;
                    Config.GOOGLE_API_CHANNEL = GOOGLE_API_CHANNEL;
                    Config.useSellarelUtils = useSellarelUtils;
                    Config.googleTrafficModel = trafficModel;
                    Config.etaFormatString = formatString;

                } catch (Throwable t) {
                    Toast.makeText(context, "JsSetGoogleApiParams " + t.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Sets the thresholds JsGetDir uses to accept the current location: the maximum age in seconds
     * and the maximum accuracy value.
     */
    @JavascriptInterface
    public void JsSetLocParams(final int LOC_VALID_MAX_SEC,
                               final int LOC_VALID_MAX_ACC) {
        mHandler.post(new Runnable() {
            public void run() {
                try {
                    Config.LOC_VALID_MAX_SEC = LOC_VALID_MAX_SEC;
                    Config.LOC_VALID_MAX_ACC = LOC_VALID_MAX_ACC;
                } catch (Exception ex) {
                    Toast.makeText(context, "JsSetLocParams " + ex.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Posted so the Config.logException flag changes on mHandler's thread.
     */
    @JavascriptInterface
    public void JsSetLogException(final boolean logException) {
        mHandler.post(new Runnable() {
            public void run() {
                Config.logException = logException;
            }
        });
    }

    /**
     * showNav goes into static Config, while navigateOnAccept is saved in the preferences under
     * "nav"; preferences must already be set or the write fails and a Toast shows the message.
     */
    @JavascriptInterface
    public void JsSetNavParams(final boolean showNav,
                               final boolean navigateOnAccept) {
        mHandler.post(new Runnable() {
            public void run() {
                try {
                    Config.showPref_Nav = showNav;

                    // write the preference without notifying our own listener
                    preferences.unregisterOnSharedPreferenceChangeListener(sharedPrefListener);
                    preferences.edit().putBoolean("nav", navigateOnAccept).apply();
                    preferences.registerOnSharedPreferenceChangeListener(sharedPrefListener);
                } catch (Exception ex) {
                    Toast.makeText(context, "JsSetLocParams " + ex.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    //notifies that the web page has finished loading
    @JavascriptInterface
    public void JsSetPageLoaded() {
        // Posted so the page-load notification reaches the listener on mHandler's thread.
        mHandler.post(new Runnable() {
            public void run() {
                if (jLimoJavaScriptInterfaceListener != null) {
                    jLimoJavaScriptInterfaceListener.onWebPageLoadFinished();
                }
            }
        });
    }

    /**
     * Shorthand for a request that is not for a bid.
     */
    @JavascriptInterface
    public void JsGetGoogleDir(final String requestIn) {
        JsGetGoogleDir(requestIn, false);
    }

    /**
     * Shorthand that passes an empty paramsStr to JsGetDir.
     */
    @JavascriptInterface
    public void JsGetGoogleDir(final String requestIn, final boolean forBid) {
        JsGetDir(requestIn, forBid, "");
    }

    /**
     * Checks the current location, then parses requestIn into DirParamObj entries and asks
     * GoogleDir for directions; each result with an empty error is posted as an
     * UpdateGoogleDirEvent. Failures are logged and nothing is returned to the page.
     */
    @JavascriptInterface
    public void JsGetDir(final String requestIn, final boolean forBid, final String paramsStr) {
        try {
            // Age and accuracy come from the listener, which must be set; a missing listener
            // throws here and is caught by the outer handler below.
            float curLocAccuracy = jLimoJavaScriptInterfaceListener.getCurLocAccuracy();
            float curLocAge = jLimoJavaScriptInterfaceListener.getCurLocAge();

            // validate curLoc
            if (curLocAge < -60 || curLocAge > Config.LOC_VALID_MAX_SEC
                    || curLocAccuracy > Config.LOC_VALID_MAX_ACC) {
                Gen.logMessage(context, 9999,
                        "JsGetGoogleDir", "curLoc failed validation: "
                                + "curLocAge " + curLocAge
                                + ",LOC_VALID_MAX_SEC " + Config.LOC_VALID_MAX_SEC
                                + ",curLocAccuracy " + curLocAccuracy
                                + ",LOC_VALID_MAX_ACC " + Config.LOC_VALID_MAX_ACC
                                + "(params: " + requestIn + ")");
                return;
            }
            // The location is read once here, before posting, so every request in this batch uses
            // the same origin.
            final Location curLocation = GPSJsonRpcClient.getCurLocation();

            // Bound to the calling thread's Looper, so the parsing and direction lookup run later
            // on that thread rather than on mHandler's thread.
            Handler handler = new Handler();

            handler.post(() -> {
                try {
                    String request = requestIn;

                    // Ensures a leading separator so the first request always follows an empty
                    // element; for example "a,b,c" becomes "//a,b,c" and splits into ["",
                    // "a,b,c"].
                    if (!request.startsWith("//"))
                        request = "//" + request;

                    // requests are separated by "//", their fields by ","
                    String[] dirRequests = request.split("//");
                    // split drops trailing empty strings, so an empty or bare "//" request yields
                    // no elements and the method stops here.
                    if (dirRequests.length == 0)
                        return;
                    // One slot per request after the leading empty element; a request that is
                    // skipped leaves its slot null.
                    DirParamObj[] dirParamObjs = new DirParamObj[dirRequests.length - 1];
                    for (int x = 1; x < dirRequests.length; x++) {
                        String[] params = dirRequests[x].split(",");
                        String param1 = params.length > 1 ? params[1] : null;
                        DirParamObj dpo = null;
                        // Four fields: params[2] and params[3] are parsed as numbers, and
                        // parseDouble throws on non-numeric text, which ends the whole batch in
                        // the catch.
                        if (params.length == 4) {
                            dpo = new DirParamObj(
                                    params[0],
                                    param1,
                                    Double.parseDouble(params[2]),
                                    Double.parseDouble(params[3]),
                                    curLocation.getLatitude(), curLocation.getLongitude());
                        } else if (params.length == 5) {
                            dpo = new DirParamObj(
                                    params[0],
                                    param1,
                                    params[2],
                                    Double.parseDouble(params[3]),
                                    Double.parseDouble(params[4]),
                                    curLocation.getLatitude(), curLocation.getLongitude());
                        } else if (params.length >= 3) {
                            dpo = new DirParamObj(
                                    params[0],
                                    param1,
                                    params[2],
                                    curLocation.getLatitude(), curLocation.getLongitude());
                        } else {
                            // One or two fields are not enough for a request, so the slot stays
                            // null.
                            continue;
                        }
                        dirParamObjs[x - 1] = dpo;
                    }
                    // Origin passed to GoogleDir as "latitude,longitude" text.
                    final String curLoc = curLocation.getLatitude()
                            + "," + curLocation.getLongitude();
                    GoogleDir gd = new GoogleDir();
                    DirResObj dirResObjs = gd.getGoogleDirs(dirParamObjs, curLoc, context, forBid, paramsStr);
                    DirObj[] dirObj = dirResObjs.getDirObj();

                    // Only an empty overall error lets results through; any other value, including
                    // null, discards the whole batch.
                    if (!"".equals(dirResObjs.getError()))
                        return;
                    for (DirObj d :
                            dirObj) {
                        // Skips empty slots, and posts only results whose own error is empty.
                        if (d == null)
                            continue;
                        if ("".equals(d.getError())) {
                            EventBus.getDefault().post(new UpdateGoogleDirEvent(d));
                        }
                    }
                } catch (Throwable t1) {
                    // Errors inside the posted work are written both to logcat and through
                    // Gen.logError with the raw request.
                    Log.e("JsGetGoogleDir", "JsGetGoogleDir (" + requestIn + ")", t1);
                    Gen.logError(context, 9999, "JsGetGoogleDir (" + requestIn + ")", t1);
                }
            });
        } catch (Throwable t) {
            // Catches failures before the work is posted, such as a missing listener or a Handler
            // that cannot be created.
            Gen.logError(context, 9999, "JsGetGoogleDir mystery error (" + requestIn + ")", t);
        }
    }

    /**
     * Posted; the listener also receives mHandler, so it can schedule its own follow-up work on
     * the same thread.
     */
    @JavascriptInterface
    public void JsGpsSetPause(final boolean pause) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (jLimoJavaScriptInterfaceListener != null) {
                    jLimoJavaScriptInterfaceListener.onGpsSetPause(mHandler, pause);
                }
            }
        });
    }

    /**
     * Posted; hands mHandler to the listener together with the request for the latest fix.
     */
    @JavascriptInterface
    public void JsGpsForceUpdate() {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (jLimoJavaScriptInterfaceListener != null) {
                    jLimoJavaScriptInterfaceListener.onGetLatestGps(mHandler);
                }
            }
        });
    }

    @JavascriptInterface
    public void JsGpsForceService() {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (jLimoJavaScriptInterfaceListener != null) {
                    jLimoJavaScriptInterfaceListener.onJsGpsForceService();
                }
            }
        });
    }

    @JavascriptInterface
    public void JsStopAlarm() {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (jLimoJavaScriptInterfaceListener != null) {
                    jLimoJavaScriptInterfaceListener.onStopAlarm();
                }
            }
        });
    }

    /**
     * Unlike most calls here, this runs directly on the calling bridge thread.
     */
    @JavascriptInterface
    public void JsCheckAppVersion() {
        if (jLimoJavaScriptInterfaceListener != null) {
            jLimoJavaScriptInterfaceListener.onCheckAppVersion();
        }
    }

    /**
     * Runs directly on the calling thread; the sound name is passed to the listener as given.
     */
    @JavascriptInterface
    public void JsPlaySound(final String soundName) {
        if (jLimoJavaScriptInterfaceListener != null) {
            jLimoJavaScriptInterfaceListener.onPlaySound(soundName);
        }
    }

    @JavascriptInterface
    public void JsSpeekWords(final String speech) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (jLimoJavaScriptInterfaceListener != null) {
                    jLimoJavaScriptInterfaceListener.onSpeakWords(speech);
                }
            }
        });
    }

    /**
     * Runs directly on the calling thread; showDialog is passed straight to the listener.
     */
    @JavascriptInterface
    public void JsShowGpsOptions(boolean showDialog) {
        if (jLimoJavaScriptInterfaceListener != null) {
            jLimoJavaScriptInterfaceListener.onJsShowGpsOption(showDialog);
        }
    }

    /**
     * Posted; no null check is made on iDriverMsg, so injection must have run before the page
     * calls this.
     */
    @JavascriptInterface
    public void JsUpdateDriverMsg(final String message, final String messageType, final String jobId) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                iDriverMsg.updateDriverMsg(message, messageType, jobId);

            }
        });
    }

    @JavascriptInterface
    public void JsEnterNumeric() {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (jLimoJavaScriptInterfaceListener != null) {
                    jLimoJavaScriptInterfaceListener.onJsEnterNumeric();
                }
            }
        });

    }

    @JavascriptInterface
    public void JsGetSignature(final String jobId) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (jLimoJavaScriptInterfaceListener != null) {
                    jLimoJavaScriptInterfaceListener.onGetSignature(jobId);
                }
            }
        });

    }

    @JavascriptInterface
    public void JsGetWebViewHTMLSignature(final String jobId, final String webViewHTML) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (jLimoJavaScriptInterfaceListener != null) {
                    jLimoJavaScriptInterfaceListener.onGetWebViewHtmlSignature(jobId, webViewHTML);
                }
            }
        });
    }

    /**
     * Same request as JsGetCheckBoxSignatureWithEstimatedWarning, except that the last argument is
     * false.
     */
    @JavascriptInterface
    public void JsGetCheckBoxSignature(final String jobId, final String tolls, final String stops, final String parking, final String waitTime) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (jLimoJavaScriptInterfaceListener != null) {
                    jLimoJavaScriptInterfaceListener.onGetCheckBoxSignature(jobId, tolls, stops, parking, waitTime, false);
                }
            }
        });
    }

    /**
     * Identical to JsGetCheckBoxSignature except that it passes true as the last argument.
     */
    @JavascriptInterface
    public void JsGetCheckBoxSignatureWithEstimatedWarning(final String jobId, final String tolls, final String stops, final String parking, final String waitTime) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (jLimoJavaScriptInterfaceListener != null) {
                    jLimoJavaScriptInterfaceListener.onGetCheckBoxSignature(jobId, tolls, stops, parking, waitTime, true);
                }
            }
        });
    }

    @JavascriptInterface
    public void JsShowVoucherImage(final String jobId, final String authenticationTime) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (jLimoJavaScriptInterfaceListener != null) {
                    jLimoJavaScriptInterfaceListener.onShowVoucherImage(jobId, authenticationTime);
                }
            }
        });
    }

    @JavascriptInterface
    public void JsShowBasePaymentReceiptImage(final String drvrBlngId, final String receiptNum, final String authenticationTime) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (jLimoJavaScriptInterfaceListener != null) {
                    jLimoJavaScriptInterfaceListener.onShowBasePaymentReceiptImage(drvrBlngId, receiptNum, authenticationTime);
                }
            }
        });
    }

    @JavascriptInterface
    public void JsPrint(final String stringToPrint) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (jLimoJavaScriptInterfaceListener != null) {
                    jLimoJavaScriptInterfaceListener.onJsPrint(stringToPrint);
                }
            }
        });
    }

    /**
     * Runs on the calling thread, whereas JsStartCardReader is posted.
     */
    @JavascriptInterface
    public void JsSwipeCard(String jobId) {
        if (jLimoJavaScriptInterfaceListener != null) {
            jLimoJavaScriptInterfaceListener.onSwipeCard(jobId);
        }
    }

    @JavascriptInterface
    public void JsStartCardReader() {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (jLimoJavaScriptInterfaceListener != null) {
                    jLimoJavaScriptInterfaceListener.onStartCardReader();
                }
            }
        });
    }

    /**
     * Only the exact string "true" counts as acceptance; "TRUE" or "yes" becomes false, and a null
     * acceptCard throws inside the posted Runnable.
     */
    @JavascriptInterface
    public void JsTestSwipeCard(final String jobId, final String acceptCard) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (jLimoJavaScriptInterfaceListener != null) {
                    jLimoJavaScriptInterfaceListener.onTestSwipeCard(jobId, acceptCard.equals("true"));
                }
            }
        });
    }

    /**
     * Fixes the last argument to true, where JsRetryCCSig lets the page choose it.
     */
    @JavascriptInterface
    public void JsRetryCC(final String jobId, final String ccTrackData, final String ccNum, final String ccExp) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (jLimoJavaScriptInterfaceListener != null) {
                    jLimoJavaScriptInterfaceListener.onChargeCc(jobId, ccTrackData, ccNum, ccExp, true);
                }
            }
        });
    }

    /**
     * Same charge path as JsRetryCC, but requireSignature comes from the page.
     */
    @JavascriptInterface
    public void JsRetryCCSig(final String jobId, final String ccTrackData, final String ccNum, final String ccExp, final boolean requireSignature) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (jLimoJavaScriptInterfaceListener != null) {
                    jLimoJavaScriptInterfaceListener.onChargeCc(jobId, ccTrackData, ccNum, ccExp, requireSignature);
                }
            }
        });
    }


    @JavascriptInterface
    public void JsRetryCCWebViewHTML(final String jobId, final String ccTrackData, final String ccNum, final String ccExp, final String webViewHTML) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (jLimoJavaScriptInterfaceListener != null) {
                    jLimoJavaScriptInterfaceListener.onChargeCcWebViewHTML(jobId, ccTrackData, ccNum, ccExp, webViewHTML);
                }
            }
        });
    }

    /**
     * Forwards all six card fields to the manual charge path on mHandler's thread.
     */
    @JavascriptInterface
    @Deprecated
    public void JsManualInputCC(final String jobId, final String ccTrackData, final String ccNum, final String ccExp, final String ccCvv, final String ccZipCode) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (jLimoJavaScriptInterfaceListener != null) {
                    jLimoJavaScriptInterfaceListener.onChargeCcManually(jobId, ccTrackData, ccNum, ccExp, ccCvv, ccZipCode);
                }
            }
        });
    }

    /**
     * Runs directly on the calling thread; showJsSpinner calls it from native code as well.
     */
    @JavascriptInterface
    public void JsShowSpinner() {
        if (jLimoJavaScriptInterfaceListener != null) {
            jLimoJavaScriptInterfaceListener.onJsShowSpinner();
        }
    }

    @JavascriptInterface
    public void JsHideSpinner() {
        if (jLimoJavaScriptInterfaceListener != null) {
            jLimoJavaScriptInterfaceListener.onJsHideSpinner();
        }
    }

    @JavascriptInterface
    public void JsNavigateNew() {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if(jLimoJavaScriptInterfaceListener!=null){
                    jLimoJavaScriptInterfaceListener.onJsNavigateNew();
                }
            }
        });
    }

    //navigate to destination with waze or google maps
    @JavascriptInterface
    public void JsNavigatePreset(final String destination) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {

                boolean useWaze = false;

                if (Config.forceWaze) {
                    useWaze = true;
                } else {
                    // Needs preferences to be set through setupSharedPref before this Runnable
                    // runs.
                    useWaze = preferences.getBoolean("checkboxPrefWaze", false);
                }

                if (destination != null && !destination.equals("")) {
                    if (useWaze) {
                        if(jLimoJavaScriptInterfaceListener!=null){
                            jLimoJavaScriptInterfaceListener.onOpenWaze("waze://?lnavigate=yes&q=" + encodeAddress(destination));
                        }
                    } else {
                        if(jLimoJavaScriptInterfaceListener!=null){
                            jLimoJavaScriptInterfaceListener.onOpenMaps("google.navigation:q=" + encodeAddress(destination));
                        }
                    }

                } else {
                    if(jLimoJavaScriptInterfaceListener!=null){
                        jLimoJavaScriptInterfaceListener.onOpenMaps("google.navigation");
                    }

                }
            }
        });
    }

    /**
     * Runs on the calling thread and needs the listener to be set, because openNamePlacard calls
     * it without a check.
     */
    @JavascriptInterface
    public void JsShowNamePlacard(String companyName, String custFirstName, String custLastName) {
        openNamePlacard(companyName, custFirstName, custLastName);
    }

    private void openNamePlacard(String companyName, String custFirstName, String custLastName) {
        jLimoJavaScriptInterfaceListener.onJsNamePlacard(companyName, custFirstName, custLastName);
    }

    //geocodes the location and opens it in street view
    @JavascriptInterface
    public void JsShowMap(final String mapLocation) {
        // The Geocoder is created before the availability check, and the whole lookup runs
        // synchronously on the calling bridge thread.
        Geocoder geocoder = new Geocoder(context);
        if (!android.location.Geocoder.isPresent()) {
            if(jLimoJavaScriptInterfaceListener!=null){
                jLimoJavaScriptInterfaceListener.onShowErrorDlg("Geocoder not present");
            }
            return;
        }

        List<Address> addressList = null;
        Address address = null;
        int retry = 0;
        // Tries up to five times while no address comes back; an empty or null result list counts
        // as a miss and is retried, but an IOException ends the method at once with an error
        // dialog.
        while (address == null && retry < 5) {
            try {
                addressList = geocoder.getFromLocationName(mapLocation, 1);
                if (null != addressList && addressList.size() > 0)
                    address = addressList.get(0);
            } catch (IOException ex) {
                if(jLimoJavaScriptInterfaceListener!=null){
                    jLimoJavaScriptInterfaceListener.onShowErrorDlg("IO Exception thrown");
                }
                return;
            }
            retry++;
        }
        if (address != null) {
            // Builds a street view URI from the first match, for example
            // "google.streetview:cbll=40.5,-73.25".
            Uri mapIntentUri = Uri.parse("google.streetview:cbll=" +
                    Double.toString(address.getLatitude()) + "," +
                    Double.toString(address.getLongitude()));
            Intent mapIntent = new Intent(Intent.ACTION_VIEW, mapIntentUri);
            // Required for starting an activity when context is not an Activity.
            mapIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

            context.startActivity(mapIntent);

        } else {
            if(jLimoJavaScriptInterfaceListener!=null){
                jLimoJavaScriptInterfaceListener.onShowErrorDlg("Geocoder returned no address");
            }
        }
    }

    @JavascriptInterface
    public void JsShowTimePicker(String defMorningTime) {

        if(jLimoJavaScriptInterfaceListener!=null){
            jLimoJavaScriptInterfaceListener.onJsShowTimePicker(defMorningTime);
        }
    }

    @JavascriptInterface
    public void JsWebViewScrollTop() {
        if(jLimoJavaScriptInterfaceListener!=null){
            jLimoJavaScriptInterfaceListener.onJsWebViewScrollTop();
        }

    }

    @JavascriptInterface
    public void JsSetOnSwipeScreen(final String jobId, final String onSwipeScreen) {
        if(jLimoJavaScriptInterfaceListener!=null){
            jLimoJavaScriptInterfaceListener.onJsSetOnSwipeScreen(jobId,onSwipeScreen);
        }
    }

    @JavascriptInterface
    public void JsSetWebViewHTMLOnSwipeScreen(final String jobId, final String webViewHTML, final String onSwipeScreen) {
        if(jLimoJavaScriptInterfaceListener!=null){
            jLimoJavaScriptInterfaceListener.onJsWebViewHtmlOnSwipeScreen(jobId,webViewHTML,onSwipeScreen);
        }
    }

    /**
     * Stores the offered device types in Main, then checks whether the current type is among them
     * using equals.
     */
    @JavascriptInterface
    public void JsSetSwipeDeviceChoices(String[] choices) {

        Main.swipeDeviceChoices = choices;
        boolean found = false;

        for (String item : choices) {
            if (item.equals(Main.swipeDeviceCurrentType)) {
                found = true;
                break;
            }
        }

        // fall back to the first choice when the current device type is not offered
        if (!found && choices.length > 0) {
            Main.DEFAULT_SWIPE_DEVICE_TYPE = choices[0];
            if(jLimoJavaScriptInterfaceListener!=null){
                jLimoJavaScriptInterfaceListener.onCreateSwipeDevice(Main.DEFAULT_SWIPE_DEVICE_TYPE);
            }
        }

    }

    /**
     * Only the exact string "true" turns notifications on; any other value, including null, turns
     * them off.
     */
    @JavascriptInterface
    public void JsPlayAlarmsAndShowMessages(final String playAlarmsAndShowMessages) {
        Gen.showNotifications = "true".equals(playAlarmsAndShowMessages);
    }


    @JavascriptInterface
    public void JsConfirmSignOut() {
        // Both callbacks are empty, so the result of clearing the token has no effect here; the
        // listener is notified right after the call is made.
        DeviceRegistrationRpcCall deviceRegistrationRpcCall = new DeviceRegistrationRpcCall(context, new JsonRpcClient.BatchCallback() {
            @Override
            public void onData(Object[] data) {

            }

            @Override
            public void onError(int callIndex, JsonRpcException caught) {

            }
        });
        deviceRegistrationRpcCall.clearNotificationToken();
        if(jLimoJavaScriptInterfaceListener!=null){
            jLimoJavaScriptInterfaceListener.onJsConfimSignOut();
        }

    }


    /**
     * Only the exact string "true" enables sending GPS data; anything else disables it.
     */
    @JavascriptInterface
    public void JsSetSendGPSDataToServer(String sendGPSDataToServer) {
        Gen.sendGPSDataToServer = "true".equals(sendGPSDataToServer);
    }

    @JavascriptInterface
    public void JsRefreshWebView() {
        if(jLimoJavaScriptInterfaceListener!=null){
            jLimoJavaScriptInterfaceListener.onJsRefreshWebView();
        }
    }

    /**
     * Both values must be non-null and non-empty; otherwise the call is ignored without any
     * message.
     */
    @JavascriptInterface
    public void JsSetupTwilioPhone(String twilioURL, String driverWapPhoneNumber) {
        if (twilioURL == null || twilioURL.isEmpty() || driverWapPhoneNumber == null || driverWapPhoneNumber.isEmpty()) {
            return;
        }
        if(jLimoJavaScriptInterfaceListener!=null){
            jLimoJavaScriptInterfaceListener.onSetupTwilloPhone(twilioURL,driverWapPhoneNumber);
        }

    }


    /**
     * Ignores a null or empty number. Otherwise it sets the activation flag in Constants, connects
     * through the TwilioPhone instance, and then tells the listener that a customer call is in
     * progress.
     */
    @JavascriptInterface
    public void JsTwilioCall(String phoneNumber) {
        if (phoneNumber == null || phoneNumber.isEmpty()) {
            return;
        }
        Constants.setTwilloActivation(true);
        TwilioPhone.getInstance(context).connectToPhoneNumber(phoneNumber);
        setCallingCustomer();
    }

    private void setCallingCustomer() {
        if(jLimoJavaScriptInterfaceListener!=null){
            jLimoJavaScriptInterfaceListener.onSetCallingCustomer();
        }
    }

    /**
     * Sends the static Config.GOOGLE_API_KEY_JS value to the listener.
     */
    @JavascriptInterface
    public void JsGetGoogleApiKeyWeb() {
        updateGoogleApiKeyDriverViewer(Config.GOOGLE_API_KEY_JS);
    }

    private void updateGoogleApiKeyDriverViewer(String googleApiKeyWeb) {
        if(jLimoJavaScriptInterfaceListener!=null){
            jLimoJavaScriptInterfaceListener.onUpdateGoogleApiKeyDriverViewer(googleApiKeyWeb);
        }
    }

    @JavascriptInterface
    public void JsStartNotify() {
    }

    /**
     * Both the job id and the callback name are passed through unchanged.
     */
    @JavascriptInterface
    public void JsIsSignatureCollected(String jobId, String callback) {
        if(jLimoJavaScriptInterfaceListener!=null){
            jLimoJavaScriptInterfaceListener.onJsIsSignatureCollected(jobId,callback);
        }
    }

    /**
     * Checks jobId before questions, so an empty jobId reports "Job ETA not found" even when
     * questions is also empty. A null value throws inside the posted Runnable.
     */
    @JavascriptInterface
    public void JsReportBadEta(final String jobId, final String questions) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (jobId.isEmpty()) {
                    if(jLimoJavaScriptInterfaceListener!=null){
                        jLimoJavaScriptInterfaceListener.onJsReportBadEta("Job ETA not found");
                    }
                    return;
                } else if (questions.isEmpty()) {
                    if(jLimoJavaScriptInterfaceListener!=null){
                        jLimoJavaScriptInterfaceListener.onJsReportBadEta("System error.");
                    }
                    return;
                }
                if(jLimoJavaScriptInterfaceListener!=null){
                    jLimoJavaScriptInterfaceListener.onOpenPopUpMenu(jobId,questions);
                }
            }
        });


    }

    /**
     * Posted work that passes the terminal id, the secret and true to iGoChipSwipe.
     */
    @JavascriptInterface
    public void JsSetupWorldNetSecret(String terminalId, String secret) {

        if (mHandler != null) {
            mHandler.post(() -> iGoChipSwipe.initGoChip(terminalId,secret,true));
        }

    }


    /**
     * Records the job id in Constants before the listener runs, so code called from
     * onJsSwipeCardAmount can read it there.
     */
    @JavascriptInterface
    public void JsSwipeCardAmount(String jobId, String amount) {
        mHandler.post(() -> {
            Log.i("JobId: ", jobId);
            Log.i("Amount: ", amount);
            Constants.setCurrentJobId(jobId);
            if(jLimoJavaScriptInterfaceListener!=null){
                jLimoJavaScriptInterfaceListener.onJsSwipeCardAmount(jobId,amount);
            }
        });
    }

    /**
     * A null or empty driverInfo posts a sticky opt-out event, which later subscribers still
     * receive. Otherwise, and only when a listener is set, it posts a sticky opt-in event and then
     * starts the campaigns with driverInfo.
     */
    @JavascriptInterface
    public void JsInitCampaigns(String driverInfo) {
        if (driverInfo == null || driverInfo.isEmpty()) {
            // no driver info means the driver is opted out of campaigns
            EventBus.getDefault().postSticky(new AdCampOptOutEvent(true));
        } else {
            if(jLimoJavaScriptInterfaceListener!=null){
                AdCampOptOutEvent adCampOptOutEvent = new AdCampOptOutEvent(false);
                EventBus.getDefault().postSticky(adCampOptOutEvent);
                jLimoJavaScriptInterfaceListener.onInitCampaigns(driverInfo);
            }
        }
    }

    @JavascriptInterface
    public void JsScanCCNative() {
        if(jLimoJavaScriptInterfaceListener!=null){
            jLimoJavaScriptInterfaceListener.onJsScanCCNative();
        }


    }

    /**
     * Ignored when the listener is missing or the url is null or empty.
     */
    @JavascriptInterface
    public void JsRactCCForm(String url) {
        if(jLimoJavaScriptInterfaceListener!=null && url != null && !url.isEmpty()){
            jLimoJavaScriptInterfaceListener.onJsReactCCForm(url);
        }
    }

}
