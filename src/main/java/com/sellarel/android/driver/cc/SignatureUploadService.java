/*
 * Uploads each image found in the signature directory to a configured server endpoint, deleting
 * each file once the server accepts it. onHandleIntent stores the device id in a static field and,
 * if no pass is already under way, calls doDelayed, which waits retryTimer and then runs
 * SubmitSignature off the main thread. doInBackground posts every file as a multipart request
 * carrying the PNG and a JSON object with the job id and device id. When a pass has any failure,
 * onPostExecute schedules another delayed pass; otherwise it clears the shared running flag so a
 * later intent can start a new cycle.
 */
package com.sellarel.android.driver.cc;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.util.Log;

import com.sellarel.android.driver.Config;
import com.sellarel.android.driver.Gen;
import com.sellarel.android.driver.alerts.SignatureJobObj;

import java.io.File;
import java.io.InputStream;
import java.util.Scanner;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.http.HttpResponse;
import org.apache.http.HttpVersion;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONObject;

/**
 * Uploads every file in the signature directory, one pass per minute, and keeps passing until a
 * pass has a failure or the directory is empty or can't be listed.
 */
public class SignatureUploadService extends IntentService {

	private final static String TAG = "SubmitSignature";
	public final static String DEVICE_ID_KEY = "DEVICE_ID";
	/**
	 * Static, so an id delivered by one intent is still used by later passes and by intents that
	 * carry no id.
	 */
	private static String deviceId;
	private static boolean isRunning = false;

	/**
	 * Returns the flag as it was before any update, and a null argument only reads it;
	 * onHandleIntent passes true, so only a call that finds the flag false starts a pass.
	 */
	private synchronized boolean isRunning(Boolean setToThis) {
		boolean returnVal = isRunning;
		if (setToThis != null) {
			isRunning = setToThis;
		}
		return returnVal;
	}

	public SignatureUploadService() {
		super("SignatureUploadService");
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		String intentDeviceId = intent.getStringExtra(DEVICE_ID_KEY);
		if (intentDeviceId != null && !"".equals(intentDeviceId)) {
			// A null or empty extra leaves the previously stored id in place.
			deviceId = intentDeviceId;
		}
		if (!isRunning(true)) {
			doDelayed();
		}
	}

	/**
	 * 60000 ms, the wait before every pass, including the first one after an intent arrives.
	 */
	private static int retryTimer = (1000 * 60);

	/**
	 * Keeps everything before the last '-', so "1234-sig.png" gives "1234"; a name without '-'
	 * makes lastIndexOf return -1, substring throws, and the catch around the file records it as a
	 * failure.
	 */
	private static String parseJobIdFromSignatureImageName(
			 String signatureImageName) {
		return signatureImageName.substring(0,
				signatureImageName.lastIndexOf('-'));
	}

	/**
	 * Returns true when any file in a pass failed, which tells onPostExecute to schedule another
	 * pass.
	 */
	private class SubmitSignature extends AsyncTask<Void, Void, Boolean> {

		@Override
		protected Boolean doInBackground(Void... domth) {
			boolean isRetry = false;
			Gen gen = new Gen(getApplicationContext());
			String sigDir = gen.getSignatureDir();
			File sigDirFile = new File(sigDir);
			Context context = SignatureUploadService.this.getApplicationContext();

			// The loop is left when listing returns null or nothing, or a pass sets isRetry.
			while (sigDirFile.list() != null && sigDirFile.list().length > 0) {
				// The listing can still fail after the loop check, giving null, and that counts as
				// a failure.
				File[] submitFiles = sigDirFile.listFiles();
				if (submitFiles == null) {
					isRetry = true;
				} else {
					for (File f : submitFiles) {
						Throwable t = null;
						String failString = null;
						String jobId = null;
						try {
							String fn = f.getName();
							jobId = parseJobIdFromSignatureImageName(fn);
							SignatureJobObj sigJobObj = new SignatureJobObj();
							sigJobObj.setJobId(jobId);
							sigJobObj.setPhoneNum(deviceId);

							// open connection
							HttpClient httpClient = new DefaultHttpClient();
							httpClient
									.getParams()
									.setParameter("http.protocol.version",
											HttpVersion.HTTP_1_1);
							// With no server URLs configured, or an empty URL, no HttpPost is
							// built.
							String serverUrl = "";
							if (Config.getServerUrls() != null) {
								serverUrl = Config.getServerUrls().SERVER_RPC_SIG_URL;
							}
							HttpPost httpPost = null;
							if (serverUrl != null && !serverUrl.isEmpty()) {
								httpPost = new HttpPost(serverUrl);
							}
							MultipartEntity entity = new MultipartEntity();

							String imgFileName = sigDir + "/" + fn;
							File imgFile = new File(imgFileName);
							entity.addPart("imageData", new FileBody(imgFile,
									"image/png"));
							try {
								// If building the JSON part fails, t is set and the upload for
								// this file is skipped by the check below.
								String jsonReturned = sigJobObj.toJSON().toString();
								entity.addPart("sigObj", new StringBody(
										jsonReturned));
							} catch (Throwable tt) {
								t = tt;
								failString = "SubmitSignature (" + jobId + "): " + tt.getClass().getName() + " caught while adding entity part";
							}

							if (t == null) {
								String responseString;
								if (httpPost != null) {
									httpPost.setEntity(entity);
								}
								try {
									HttpResponse response = httpClient
											.execute(httpPost);
									InputStream inputStream = response
											.getEntity().getContent();
									// The "\\A" delimiter makes the whole response a single token;
									// an empty body yields "".
									Scanner scanner = new java.util.Scanner(
											inputStream).useDelimiter("\\A");
									String str = scanner.hasNext() ? scanner.next() : "";
									responseString = (str != null ? str : "");
									JSONObject responseJson = new JSONObject(
											responseString);
									SignatureJobObj returnedObj = new SignatureJobObj(responseJson);
									// A non-empty error string from the server wins; otherwise
									// success needs both the signature and voucher flags set.
									if (returnedObj.getError() != null
											&& !"".equals(returnedObj.getError())) {
										t = new Exception(returnedObj.getError());
										failString = "'" + returnedObj.getError() + "' returned from server";
									} else if (returnedObj.isSigOk() && returnedObj.isVoucherOk()) {
										t = null;
									} else {
										t = new Exception("SigObj unsuccessful");
										String sigStatus = (returnedObj.isSigOk() ? "ok" : "not ok");
										String voucherStatus = (returnedObj.isVoucherOk() ? "ok" : "not ok");
										failString = "SigObj returned with sig " + sigStatus + " and voucher " + voucherStatus;
									}
								} catch (Throwable tt) {
									t = tt;
									failString = "SubmitSignature (" + jobId + "): " + tt.getClass().getName() + " caught while attempting to submit signature to server";
								}
								// Each file gets its own client, so its connections are shut down
								// before the next file.
								httpClient.getConnectionManager().shutdown();

							}
						} catch (Throwable tt) {
							t = tt;
							failString = "SubmitSignature (" + jobId + "): " + tt.getClass().getName() + " caught during for loop";
						}
						// check for errors
						// The file is deleted only on success, so failed files stay for the next
						// pass.
						if (t == null) {
							f.delete();
							String goodMessage = "SubmitSignature (" + jobId + "): Signature upload SUCCEEDED";
							Gen.logMessage(context, 7979, TAG, goodMessage);
						} else {
							// A failure does not stop the pass; the remaining files are still
							// tried, and the while loop ends after this pass.
							String failLog = jobId + ": " + failString;
							Log.e(TAG, failLog, t);
							Gen.logError(context, 7979, failLog, t);
							isRetry = true;
						}
					}

				}
				if (isRetry) {
					// break out of while loop
					return isRetry;
				}
			}
			return isRetry;
		}

		// run on main thread
		@Override
		protected void onPostExecute(Boolean isRetry) {
			// Runs on the main thread; on retry the running flag stays true, so intents arriving
			// meanwhile don't start a second cycle.
			if (isRetry) {
				SignatureUploadService.this.doDelayed();

			} else {
				isRunning(false);
			}
		}

	}

	private void doDelayed() {
		// A new Timer is created for each scheduling; its task only launches the AsyncTask on the
		// shared thread pool after the delay.
		new Timer().schedule(new TimerTask() {
			@Override
			public void run() {
				try {
					new SubmitSignature().executeOnExecutor(
							AsyncTask.THREAD_POOL_EXECUTOR,
							new Void[0]);
				} catch (Exception e) {
					Gen.logError(getApplicationContext(),
							7979, e.toString(), e);
				}
			}
		}, retryTimer);
	}

}
