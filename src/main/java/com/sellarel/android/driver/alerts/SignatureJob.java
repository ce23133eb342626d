/*
 * Sends a signature file path for a job to the server as a single JSON-RPC "attachsigtojob" call
 * and reports the outcome to the user as a toast. attachSignatureToJob schedules the send on the
 * main looper. sendJsonRpcCall wraps a SignatureJobObj's JSON under "sigpath" and submits a
 * one-element batch through AuthenticatedJsonRpcJavaClient. The callback decodes the first reply
 * into a SignatureJobObj and shows either its error text or a success message.
 */
package com.sellarel.android.driver.alerts;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.sellarel.android.driver.Config;
import com.sellarel.android.driver.allshared.JsonRpcClient.BatchCallback;
import com.sellarel.android.driver.allshared.JsonRpcClient.Call;
import com.sellarel.android.driver.allshared.JsonRpcException;
import com.sellarel.android.driver.jsonrpc.AuthenticatedJsonRpcJavaClient;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class SignatureJob
{
	/**
	 * Application context taken from the constructor's activity; the callback's showMessage uses
	 * it for its toasts.
	 */
	private Context			 	mContext;
	private Activity 			activity;

	public SignatureJob(Activity activity) {
		this.activity = activity;
		mContext = activity.getApplicationContext();
	}

	/**
	 * The Context parameter, not the field, supplies the main looper here; if it has none, nothing
	 * is sent and no message is shown.
	 */
	public void attachSignatureToJob(final Context mContext, final String filePath, final String jobId)
	{
		Looper mainLooper = mContext.getMainLooper();
		if (mainLooper != null)
		{
			Handler handler = new Handler(mainLooper);
			// The send runs later on the main thread, so this method returns before any request is
			// made and the caller learns the outcome only from the toast.
			handler.post(new Runnable()
			{
				@Override
				public void run()
				{
					sendJsonRpcCall(filePath, jobId, attachSignatureToJob_CallBack());
				}
			});
		}
	}

	private void sendJsonRpcCall(String filePath, String jobId, BatchCallback callBack)
	{
		try
		{
			Call call = new Call ("attachsigtojob");
			// Only filePath and jobId are set, so the params become
			// {"sigpath":{"error":"","jobId":jobId,"phoneNum":"","filepath":filePath,"sigOk":false,"voucherOk":false,"authenticationTime":""}}.
			SignatureJobObj signatureJobObj = new SignatureJobObj (filePath, jobId);

			JSONObject jsonMessage = new JSONObject();
			jsonMessage.put("sigpath", signatureJobObj.toJSON());

			call.setParams(jsonMessage);
			List<Call> queryCalls = new ArrayList<Call>();
			queryCalls.add(call);

			String serverUrl = "";
			if (Config.getServerUrls() != null)
			{
				serverUrl = Config.getServerUrls().SERVER_RPC_URL;
			}

			// With no configured RPC URL the method returns silently: no request, no callback and
			// no toast.
			if (serverUrl == null || serverUrl.isEmpty())
				return;

			AuthenticatedJsonRpcJavaClient jsonRpcClient = new AuthenticatedJsonRpcJavaClient(serverUrl);
			jsonRpcClient.callBatch(queryCalls, callBack);
		}
		catch (JSONException e)
		{
			e.printStackTrace();
		}
		catch (Throwable e)
		{
			e.printStackTrace();
		}
	}

	private BatchCallback attachSignatureToJob_CallBack()
	{
		return new BatchCallback()
		{
			@Override
			public void onData(Object[] objects)
			{
				// Only the first batch result is read, matching the single queued call; a null
				// result produces no message at all.
				Object jsonObj = objects[0];
				if (jsonObj != null)
				{
					JSONObject JObject = (JSONObject)jsonObj;
					try 
					{
						// Decoding requires every key except "error"; a reply missing one throws
						// JSONException, which lands in the catch below and shows the failure
						// message.
						SignatureJobObj signatureJobObj = new SignatureJobObj (JObject);
						
						// A missing "error" key leaves the default "", so only a non-empty error
						// text replaces the success message.
						if (signatureJobObj.getError() != null && !signatureJobObj.getError().equals(""))
						{
							showMessage (signatureJobObj.getError());
						}	
						else
						{
							showMessage ("Signature Sent!");	
						}
					}
					catch (Throwable e) 
					{
						e.printStackTrace();
						showMessage ("Signature could not be sent.");
					}
				}
			}

			// Posts the toast to the main looper so it is shown on the main thread whichever
			// thread delivers the callback.
			public void showMessage (final String message)
			{
				final Context appcontext = mContext.getApplicationContext();

				Looper mainLooper = appcontext.getMainLooper();
				if (mainLooper != null)
				{
					Handler handler = new Handler(mainLooper);
					handler.post(new Runnable()
					{
						@Override
						public void run()
						{
							Toast.makeText(appcontext, message, Toast.LENGTH_SHORT).show();
						}
					});
				}
			}

			// Transport or RPC errors are only logged; no toast is shown.
			@Override
			public void onError(int arg0, JsonRpcException e)
			{
				e.printStackTrace();
			}
		};
	}

}
