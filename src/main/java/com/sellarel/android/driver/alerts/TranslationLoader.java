/*
 * Supplies a TranslationObj to a listener, either from a JSON file in app-private storage or from
 * the server through the "gettranslationlngdevice" JSON-RPC call. loadTranslation records language
 * and device, reads the cached file unless override is set, and posts mTranslationTask when no
 * cached object is available. The task sends the request on the main looper, and the callback
 * parses the reply with Gson, overwrites the cache and notifies the listener. mLang and mDevice
 * are read only when the request is built, so a later loadTranslation call before then changes
 * what is sent.
 */
package com.sellarel.android.driver.alerts;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.sellarel.android.driver.Config;
import com.sellarel.android.driver.allshared.JsonRpcClient.BatchCallback;
import com.sellarel.android.driver.allshared.JsonRpcClient.Call;
import com.sellarel.android.driver.allshared.JsonRpcException;
import com.sellarel.android.driver.jsonrpc.AuthenticatedJsonRpcJavaClient;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * Class that handles loading Translation from either on device persistence or directly from server.
 */
public class TranslationLoader
{
	private Context mContext;
	/**
	 * Bound to the looper of the constructing thread, so the loader must be created on a thread
	 * that has one or this throws.
	 */
	private Handler mHandler = new Handler();
	/**
	 * Never null: the setter swaps null for EMPTY_LISTENER, so calls on mListener need no null
	 * check.
	 */
	private TranslationLoaderListener mListener = EMPTY_LISTENER;
	
	private String mLang;
	private String mDevice;
	
	/**
	 * One file name for every language and device; the cache holds only the most recently saved
	 * translation.
	 */
	private final String TRANSLATION_FILE_NAME = "translation.json";

	public interface TranslationLoaderListener
	{
		public void loaded(TranslationObj transaltionObj);
		
		public void error(String message);
	} 
	
	private static final TranslationLoaderListener EMPTY_LISTENER = new TranslationLoaderListener()
	{
		@Override
		public void loaded(TranslationObj transaltionObj)
		{
			// Do nothing by default
		}
		@Override
		public void error(String message)
		{
			// Do nothing by default
		}
	};
	
	public TranslationLoader(Context context)
	{
		this.mContext = context;
	}
	
	/**
	 * On a cache hit the listener is called synchronously inside this method; otherwise it is
	 * called later, after the server reply.
	 */
	public void loadTranslation (String lang, String device, boolean override)
	{
		mLang = lang;
		mDevice = device;
		
		TranslationObj translationObj = null;
		if (!override)
		{
			try
			{
				StringBuilder jsonString = new StringBuilder("");

				FileInputStream fis = mContext.openFileInput(TRANSLATION_FILE_NAME);
				BufferedReader reader = new BufferedReader(new InputStreamReader(fis));
				try
				{
					String line;
					while ((line = reader.readLine()) != null)
					{
						// Lines are joined without their line breaks, which leaves JSON whitespace
						// between tokens harmless.
						jsonString.append(line);
					}
				}
				finally
				{
					reader.close();
					fis.close();
				}

				Gson gson = new Gson();
				// Gson returns null for empty input, so an empty file also leads to a server
				// fetch.
				translationObj = gson.fromJson(jsonString.toString(), TranslationObj.class);
			}
			catch (FileNotFoundException e)
			{
				// A missing file, a read failure or malformed JSON leaves translationObj null and
				// falls through to a server fetch rather than reporting an error.
				e.printStackTrace();
			}
			catch (IOException e)
			{
				e.printStackTrace();
			}
			catch (JsonParseException e)
			{
				e.printStackTrace();
			}
		}
		
		if (translationObj != null && !override)
		{
			mListener.loaded(translationObj);
		} 
		else
		{
			// Posted rather than run directly, so the fetch starts only after the current message
			// on mHandler's looper finishes.
			mHandler.post(mTranslationTask);
		}
	}
	
	private Runnable mTranslationTask = new Runnable()
	{
		@Override
		public void run()
		{
			// Re-posts to the main looper so the request is always built there, even when mHandler
			// belongs to another looper thread.
			Looper mainLooper = mContext.getMainLooper();
			if (mainLooper != null)
			{
				Handler handler = new Handler(mainLooper);
				handler.post(new Runnable()
				{
					@Override
					public void run()
					{
						sendJsonRpcCall(getTranslation_CallBack());
					}
				});
			}
		}
	};
	
	private void sendJsonRpcCall(BatchCallback callback)
	{
		try
		{
			final Call brochureCall = new Call("gettranslationlngdevice");
			JSONObject message = new JSONObject();
			JSONObject translationObj = new JSONObject();
			translationObj.put("lang", mLang);
						
			translationObj.put("device", mDevice);

			// The params take the shape {"trlngdevparam":{"lang":mLang,"device":mDevice}}; a null
			// value leaves its key out, since JSONObject.put with null removes the key.
			message.put("trlngdevparam", translationObj);
			brochureCall.setParams(message);

			List<Call> queryCalls = new ArrayList<Call>();
			queryCalls.add(brochureCall);

			// Get the server URLs from the Config
			String rpcUrl = "";
			if (Config.getServerUrls() != null)
			{
				rpcUrl = Config.getServerUrls().SERVER_RPC_URL;
			}
			// Without a configured RPC URL this returns without notifying the listener, so it
			// never hears back.
			if (rpcUrl == null || rpcUrl.isEmpty())
				return;
			
			AuthenticatedJsonRpcJavaClient jsonRpcClient = new AuthenticatedJsonRpcJavaClient(rpcUrl);
			jsonRpcClient.callBatch(queryCalls, callback);
		}
		catch (Throwable e)
		{
			e.printStackTrace();
			// Any failure while building or sending the request reaches the listener as the
			// exception's toString text.
			mListener.error(e.toString());
		}
	}

	private BatchCallback getTranslation_CallBack()
	{
		return new BatchCallback()
		{
			@Override
			public void onData(Object[] objects)
			{
				// Only the first batch result is read; a null result notifies nobody.
				Object jsonObj = objects[0];
				if (jsonObj != null)
				{
					try
					{
						Gson gson = new Gson();
						// Gson maps reply keys onto TranslationObj's field names, so the reply
						// must use those names; absent fields keep their defaults, including
						// isError false.
						TranslationObj translationObj = gson.fromJson(jsonObj.toString(), TranslationObj.class);
						if (!translationObj.isError())
						{
							// The cache is overwritten only for replies without an error, and
							// before the listener is told.
							saveTranslation(translationObj);
							mListener.loaded(translationObj);
						}
						else
						{
							mListener.error(translationObj.getError());
						}
					}
					catch (Throwable e)
					{
						// A parse failure is logged and reported to the listener as an error.
						e.printStackTrace();						
						mListener.error(e.toString());
					}
				}
			}

			@Override
			public void onError(int jsonrpcErrorCode, JsonRpcException exception)
			{
				// A 403 only adds a warning log; the listener still gets the error message below.
				if (exception.getHttpCode() == 403)
				{
					Log.w("", "Got a 403 response, invalidating App Engine ACSID token");
				}

				exception.printStackTrace();
				mListener.error(exception.getMessage());
			}
		};
	}
	
	private void saveTranslation(TranslationObj translationObj)
	{
		Gson gson = new Gson();
		String jsonString = gson.toJson(translationObj);
		
		try 
		{
			// MODE_PRIVATE replaces any existing file; write failures are only logged, and the
			// caller still notifies the listener that loading succeeded.
			FileOutputStream fos = mContext.openFileOutput(TRANSLATION_FILE_NAME, mContext.MODE_PRIVATE);
			BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(fos));
			try
			{
				writer.write(jsonString);
			}
			finally
			{
				writer.close();
				fos.close();
			}
		} catch (FileNotFoundException e)
		{
			e.printStackTrace();
		} catch (IOException e)
		{
			e.printStackTrace();
		}
	}
	
	/** 
	 * Set listener that will be notified when request has completed
	 */
	public void setTranslationLoaderListener(TranslationLoaderListener listener)
	{
		// Passing null restores the no-op listener instead of storing null.
		this.mListener = (listener == null ? EMPTY_LISTENER : listener);
	}
}
