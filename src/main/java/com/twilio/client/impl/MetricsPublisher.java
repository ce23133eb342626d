/*
 * Samples call statistics once a second on a background task while a call is active and uploads
 * them in batches of ten as JSON to the Twilio event gateway. startRecording stores the call
 * context through init and launches the sampling loop, which hands each full batch to push; push
 * posts it on a separate task and clears that batch afterwards. stopRecording ends the loop, sends
 * any partial batch and resets everything through cleanup, and an upload task also calls it when a
 * request fails or gets a non-200 reply. The started flag is the switch read by the loop,
 * startRecording and stopRecording.
 */
package com.twilio.client.impl;

import android.os.AsyncTask;
import android.util.Log;

import com.twilio.client.Device;
import com.twilio.client.impl.logging.Logger;
import com.twilio.client.impl.session.NativeWorkerThread;
import com.twilio.client.impl.useragent.Call;
import com.twilio.client.impl.useragent.Metric;
import com.twilio.client.impl.useragent.StatsExtended;

import java.io.IOException;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

public class MetricsPublisher {

    /**
     * Created lazily by getInstance; one publisher serves one call at a time, since startRecording
     * refuses while started is true.
     */
    private static MetricsPublisher instance = null;
    private static final Logger logger = Logger.getLogger(MetricsPublisher.class);
    private static final String TAG = MetricsPublisher.class.getSimpleName();
    /**
     * Samples per batch: when the counter reaches 10 the batch is pushed, so uploads happen about
     * every ten seconds plus sampling time.
     */
    private static final int TEN_SECOND = 10;
    private static final int ONE_SECOND = 1000;
    private static final String TWILIO_PROD_SDKI_EVENTGW = "https://eventgw.twilio.com/v1/ClientQualityStats";
    /**
     * Checked only on entry to startRecording and stopRecording; changing it does not affect a
     * loop already running.
     */
    private boolean enabled = true;
    /**
     * Volatile because the sampling task polls it in its loop condition while stopRecording and
     * cleanup clear it from other threads.
     */
    private volatile boolean started = false;
    private Call call = null; // Reference to the Native SDK call object
    private Device device = null; // Reference to the Native SDK device
    private volatile List<StatsExtended> statsList = new ArrayList<StatsExtended>();
    /**
     * Call start in whole seconds since the epoch, -1 when idle; sent with every batch of the
     * call.
     */
    private long startTime = -1;
    private boolean isIncoming;
    /**
     * Samples in the current batch, 0 to 9 between iterations.
     */
    private int seconds = 0;
    private String callSid;
    private String media_server_addr;
    private AsyncTask<Void, Void, Void> statsRecorder;
    /**
     * Most recent upload task; cleanup cancels it unless stopRecording has just cleared the
     * reference.
     */
    private AsyncTask<Void, Void, Void> pushMetrics;

    public static MetricsPublisher getInstance() {
        if (instance == null) {
            instance = new MetricsPublisher();
        }

        return instance;
    }

    public boolean isRecording() {
        return started;
    }

    /**
     * Returns without effect when already recording, when disabled or when call is null; init
     * marks started before the task exists, so a second call in between is rejected.
     */
    public void startRecording(Call call, Device device, String callSid, boolean isIncoming, String media_server_addr) {
        if (started) {
            logger.d("Already publishing stats");
            return;
        }
        if (!enabled) {
            logger.d("Twilio Metrics publisher has been disabled.");
            return;
        }
        if (call == null) {
            logger.e("Call is null");
            return;
        }

        logger.v("Starting metrics publishing");
        this.init(call, device, callSid, isIncoming, media_server_addr);

        statsRecorder = new AsyncTask<Void,Void,Void>() {
            @Override
            protected Void doInBackground(Void... voids) {
                Log.d(TAG, "Start recording");
                NativeWorkerThread nativeWorkerThread = null;
                try {
                    // Lives for the whole loop and is destroyed in finally however the loop ends.
                    nativeWorkerThread = new NativeWorkerThread();
                    while (started) {
                        if (isCancelled()) {
                            logger.d("Stats recording thread has been cancelled.");
                            break;
                        }
                        // One snapshot per iteration, so a call of about 35 seconds yields batches
                        // of 10, 10 and 10 plus a final 5 flushed by stopRecording.
                        StatsExtended stats = new StatsExtended(MetricsPublisher.this.call.getStats());
                        statsList.add(stats);
                        seconds++;
                        if (seconds == TEN_SECOND) {
                            Metric metrics = new Metric(statsList,
                                    MetricsPublisher.this.device,
                                    MetricsPublisher.this.callSid,
                                    MetricsPublisher.this.isIncoming,
                                    startTime,
                                    MetricsPublisher.this.media_server_addr);
                            // Must run before statsList is swapped below: push captures statsList
                            // as the batch it clears after uploading, so swapping first would make
                            // it clear the fresh list instead.
                            push(metrics);
                            statsList = new ArrayList<StatsExtended>();
                            seconds = 0;
                        }
                        // cancel(true) from stopRecording interrupts this sleep, ending the loop
                        // through the InterruptedException branch.
                        Thread.sleep(ONE_SECOND);
                    }
                } catch(InterruptedException e){
                    logger.d(e.toString());
                } catch (Exception e) {
                    logger.e(e.toString());
                } finally {
                    if (nativeWorkerThread != null) {
                        nativeWorkerThread.destroy();
                    }
                }
                return null;
            }
        };
        statsRecorder.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Synchronized because it runs on the caller's thread and on failing upload tasks; the started
     * check turns repeated calls into no-ops.
     */
    public synchronized void stopRecording() {
        if (!started) {
            logger.d("Already stopped publishing");
            return;
        }

        if (!enabled) {
            logger.d("Twilio Metrics Publisher is not enabled.");
            return;
        }

        logger.d("Stopped publishing");
        started = false;

        // Stop recording the stats
        statsRecorder.cancel(true);

        // in case we got other cases just before stopping
        if(statsList.size() > 0) {
            // Generate the metrics
            Metric metrics = new Metric(statsList,
                                        device,
                                        callSid,
                                        isIncoming,
                                        startTime,
                                        media_server_addr);

            // Push it to event gateway
            push(metrics);
            // Swapping the list matters because cleanup clears statsList; without the swap it
            // would empty the batch just handed to push.
            statsList = new ArrayList<StatsExtended>();
            // Dropping the reference keeps cleanup from cancelling the final upload just started.
            pushMetrics = null;
        }

        // Clean up
        cleanup();
    }

    public void setMetrics(boolean enable) {
        enabled = enable;
    }

    public boolean isEnabled() {
        return enabled;
    }

    private void init(Call call, Device device, String callSid, boolean isIncoming, String media_server_addr) {
        logger.v("Initializing Metrics Publisher");
        this.started = true;
        this.call = call;
        this.device = device;
        this.isIncoming = isIncoming;
        // Milliseconds divided by 1000 with integer truncation, e.g. 5,250 ms becomes 5.
        this.startTime = System.currentTimeMillis() / 1000;
        this.callSid = callSid;
        this.media_server_addr = media_server_addr;
    }

    /**
     * Resets every field to its initial value so startRecording can begin a new session, and
     * cancels the sampling task and the latest periodic push; a final batch from stopRecording still sends.
     */
    private void cleanup() {
        // Clean up state. So you can start over.
        this.started = false;
        this.call = null;
        this.device = null;
        this.statsList.clear();
        this.startTime = -1;
        this.isIncoming = false;
        this.seconds = 0;
        this.callSid = null;
        this.media_server_addr = null;
        this.statsRecorder.cancel(true);
        this.statsRecorder = null;
        if (this.pushMetrics != null) {
            this.pushMetrics.cancel(true);
            this.pushMetrics = null;
        }
    }

    /**
     * Serializes once for the log here and again in the task; the batch and device are copied into
     * finals because stopRecording and cleanup replace or null those fields right after calling
     * push.
     */
    private void push(final Metric metrics) {
        logger.d("Pushing metrics");
        logger.d(metrics.toJson().toString());
        final List<StatsExtended> batch = statsList;
        final Device pushDevice = device;
        pushMetrics = new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... voids) {
                // Skips the upload when no device was set at push time or the task was cancelled;
                // the token header below needs device.
                if (pushDevice == null || isCancelled())
                    return null;
                OutputStreamWriter writer = null;
                HttpURLConnection conn = null;
                try {
                    URL url = new URL(TWILIO_PROD_SDKI_EVENTGW);
                    conn = (HttpURLConnection) url.openConnection();
                    conn.setDoOutput(true);
                    conn.setDoInput(true);
                    conn.setRequestProperty("Content-Type", "application/json");
                    conn.setRequestProperty("Accept", "application/json");
                    conn.setRequestProperty("X-Twilio-Token", pushDevice.getCapabilityToken());
                    conn.setRequestMethod("POST");

                    writer = new OutputStreamWriter(conn.getOutputStream());
                    writer.write(metrics.toJson().toString());
                    writer.flush();

                    // Only 200 counts as success; any other code, e.g. 201 or 401, stops recording
                    // for the rest of the call just as an exception does.
                    int statusCode = conn.getResponseCode();
                    String statusMessage = conn.getResponseMessage();
                    if (statusCode == 200) {
                        logger.d("Response: " + statusCode + " - " + statusMessage);
                    } else {
                        logger.d("Response: " + statusCode + " - " + statusMessage);
                        stopRecording();
                    }
                } catch (Exception e) {
                    logger.e(e.toString());
                    stopRecording();
                } finally {
                    if (writer != null) {
                        try {
                            writer.close();
                        } catch (IOException e) {
                            logger.e(e.toString());
                        }
                    }
                    if (conn != null) {
                        conn.disconnect();
                    }
                    // Runs on success and failure alike, so a failed batch is discarded rather
                    // than retried.
                    batch.clear(); // Clear the stats after pushing the data to event gw.
                }
                return null;
            }
        };
        pushMetrics.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }
}
