/*
 * Submits a card charge and reports the result to one listener. submit packs its arguments into an
 * array. getCcChargeObj runs on an io thread: it copies the array into a CcChargeObj, sends that
 * object as JSON in a multipart "ccObj" part to the configured charge URL, and turns the reply or
 * any handled failure into a CcChargeObj. That object reaches onSubmitFileFinish on the Android
 * main thread, which passes it to the listener set by setupCcChargeListener. If no listener has
 * been set by then, the result is dropped.
 */
package com.sellarel.android.driver.cc;

import android.util.Log;

import com.sellarel.android.driver.Config;
import com.sellarel.android.driver.alerts.CcChargeObj;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.Scanner;

import javax.inject.Inject;

import org.apache.http.HttpResponse;
import org.apache.http.HttpVersion;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.CoreProtocolPNames;
import org.json.JSONException;
import org.json.JSONObject;

public class CcCharge implements ICcCharge {

    public static String JobIdKey = "JobId";
    public static String CCNoKey = "CCNo";
    public static String CCExpKey = "CCExp";
    public static String errorMsg = "errorMsg";
    public static String CCOK = "CCOK";
    public static String CCDeclined = "CCDeclined";

    /**
     * The constructor takes no arguments and is marked for injection, so the generated factory can
     * build it directly.
     */
    @Inject
    public CcCharge() {

    }

    /**
     * Holds every submit subscription, so in-flight charges stay tracked together.
     */
    private final CompositeDisposable compositeDisposable = new CompositeDisposable();
    /**
     * Stays null until setupCcChargeListener is called, and can be replaced at any time; only the
     * listener current at delivery time is called.
     */
    private CcChargeListener listener;

    @Override
    public void submit(String jobId, String ccTrackData, String ccNum, String ccExp, String deviceId, String ccCvv, String ccZipCode, boolean requireSignature) {
        // getCcChargeObj reads the array by index, so its order must stay as is: jobId 0, track
        // data 1, number 2, expiry 3, device id 4, CVV 5, ZIP 6 (CcChargeObj has no field for it),
        // signature flag 7 as "Y" or "N". An error
        // escaping the callable is only logged, and the listener is not called for it.
        compositeDisposable.add(getCcChargeObj(new String[]{jobId, ccTrackData, ccNum, ccExp, deviceId, ccCvv, ccZipCode, requireSignature ? "Y" : "N"})
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onSubmitFileFinish, e -> Log.i("CcChargeError: ", e.getLocalizedMessage())));
    }

    /**
     * Passes null for CVV and ZIP; getCcChargeObj skips a null CVV, so the object keeps whatever
     * default CcChargeObj gives it.
     */
    @Override
    public void submit(String jobId, String ccTrackData, String ccNum, String ccExp, String deviceId, boolean requireSignature) {
        submit(jobId, ccTrackData, ccNum, ccExp, deviceId, null, null, requireSignature);
    }

    /**
     * The callable runs once per subscription, so the HTTP post happens on the io scheduler chosen
     * in submit. Each failure caught here ends in a returned ccObj carrying an error string
     * instead of a thrown error, so the listener still hears about it.
     */
    private Observable<CcChargeObj> getCcChargeObj(String[] params) {
        return Observable.fromCallable(() -> {
            CcChargeObj ccObj = new CcChargeObj();
            ccObj.setJobId(params[0]);
            ccObj.setCcTrackData(params[1]);
            ccObj.setCcNo(params[2]);
            ccObj.setCcExp(params[3]);
            ccObj.setPhoneNum(params[4]);
            if (params[5] != null) ccObj.setCcCVV(params[5]);
            // Only the exact string "Y" gives true, which is the value submit writes for a true
            // flag.
            ccObj.setRequireSignature("Y".equals(params[7]));

            String responseStr = "";
            HttpClient httpClient = new DefaultHttpClient();
            httpClient.getParams().setParameter(CoreProtocolPNames.PROTOCOL_VERSION, HttpVersion.HTTP_1_1);

            String url = null;

            // With no server URLs configured, or an empty URL, httpPost stays null, no request is
            // sent, responseStr stays empty and the result is "No response".
            if (Config.getServerUrls() != null) {
                url = Config.getServerUrls().SERVER_RPC_CC_URL;
            }

            HttpPost httpPost = null;
            if (url != null && !url.isEmpty()) {
                httpPost = new HttpPost(url);
            }

            // The body is built even when there is no URL, so a JSON or encoding failure is
            // reported before the missing URL is.
            MultipartEntity multipartEntity = new MultipartEntity();

            try {
                multipartEntity.addPart("ccObj", new StringBody(ccObj.toJSON().toString()));
            } catch (UnsupportedEncodingException uee) {
                ccObj.setError("UnsupportedEncodingException");
                Log.e("Submit_Charge", "Submit Charge failed with a '" + uee.getClass().getName() + "' exception.", uee);
                return ccObj;
            } catch (JSONException je) {
                ccObj.setError("JSONException");
                Log.e("Submit_Charge", "Submit Charge failed with a '" + je.getClass().getName() + "' exception.", je);
                return ccObj;
            } catch (Exception e) {
                ccObj.setError("Exception");
                Log.e("Submit_Charge", "Submit Charge failed with a '" + e.getClass().getName() + "' exception.", e);
                return ccObj;
            }

            if (httpPost != null) {
                httpPost.setEntity(multipartEntity);
            }

            try {
                if (httpPost != null) {
                    HttpResponse response = httpClient.execute(httpPost);
                    InputStream serverResponse = response.getEntity().getContent();
                    // The "\\A" delimiter matches only at the start of input, so next() returns
                    // the whole body as one token; an empty body gives "".
                    Scanner scanner = new Scanner(serverResponse).useDelimiter("\\A");
                    responseStr = scanner.hasNext() ? scanner.next() : "";
                }

                if (responseStr == null || responseStr.isEmpty()) {
                    ccObj.setError("No response");
                } else {
                    // The parsed reply replaces ccObj entirely, so the requested flag is saved
                    // first. Example: the request says true and the reply JSON has no signature
                    // flag (getter returns null), so true is copied back.
                    Boolean requireSignature = ccObj.getRequireSignature();
                    // If the reply is not valid JSON, control jumps to the JSONException catch
                    // while ccObj is still the request object, which then carries the error.
                    ccObj = new CcChargeObj(new JSONObject(responseStr));
                    if (ccObj.getRequireSignature() == null) {
                        ccObj.setRequireSignature(requireSignature);
                    }
                }
            } catch (ClientProtocolException cpe) {
                ccObj.setError("Submit Charge caught a ClientProtocol Exception");
                Log.e("Submit_Charge", "Submit Charge failed with a '" + cpe.getClass().getName() + "' exception.", cpe);
            } catch (IOException ioe) {
                String error = "";
                ccObj.setError("Submit Charge caught a IOException");
                // Splits the exception's toString on spaces and puts each piece on its own line,
                // replacing the message set just above. Example: "java.io.IOException: timed out"
                // becomes "java.io.IOException:\ntimed\nout\n".
                for (String s : ioe.toString().split(" ")) {
                    error += s + "\n";
                }
                ccObj.setError(error);
                Log.e("Submit_Charge", "Submit Charge failed with a '" + ioe.getClass().getName() + "' exception.", ioe);
            } catch (JSONException je) {
                ccObj.setError("Submit Charge caught a JSONException");
                je.printStackTrace();
                Log.e("Submit_Charge", "Submit Charge failed with a '" + je.getClass().getName() + "' exception.", je);
            } catch (Exception e) {
                ccObj.setError("Submit Charge caught a Exception");
                Log.e("Submit_Charge", "Submit Charge failed with a '" + e.getClass().getName() + "' exception.", e);
            } finally {
                // When HttpClient instance is no longer needed,
                // shut down the connection manager to ensure
                // immediate deallocation of all system resources
                httpClient.getConnectionManager().shutdown();
            }
            return ccObj;
        });
    }

    /**
     * Called on the main thread through observeOn in submit; does nothing when no listener is set.
     */
    @Override
    public void onSubmitFileFinish(final CcChargeObj ccObj) {
        if (listener != null) {
            listener.onSubmitFileFinish(ccObj);
        }
    }

    @Override
    public void setupCcChargeListener(CcChargeListener listener) {
        this.listener = listener;
    }

    /**
     * Implemented by the caller to receive the finished charge object, whether it is a parsed
     * reply or one carrying an error.
     */
    public interface CcChargeListener {
        void onSubmitFileFinish(CcChargeObj ccObj);
    }
}
