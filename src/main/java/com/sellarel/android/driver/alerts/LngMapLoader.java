/*
 * Fetches the available languages from the server through a JSON-RPC batch holding one call, and
 * passes the parsed LngMapObj, or an error text, to a single listener. update() posts a task on
 * the loader's own handler, and that task reposts the request onto the context's main looper.
 * There sendJsonRpcCall sends the batch, and the callback from getLngMap_CallBack parses the
 * reply. The callback reads the shared listener field only when a reply arrives, so replacing the
 * listener before then redirects that reply.
 */
package com.sellarel.android.driver.alerts;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.google.gson.Gson;
import com.sellarel.android.driver.Config;
import com.sellarel.android.driver.allshared.JsonRpcClient;
import com.sellarel.android.driver.allshared.JsonRpcException;
import com.sellarel.android.driver.jsonrpc.AuthenticatedJsonRpcJavaClient;

import java.util.ArrayList;
import java.util.List;

public class LngMapLoader {
	private Context mContext;
	/**
	 * The no-argument constructor binds this handler to the looper of the thread that constructs
	 * the loader, so that thread must have a looper.
	 */
	private Handler mHandler = new Handler();
	private LngMapListener listener = EMPTY_LISTENER;

	
 	public interface LngMapListener {

        void lngMapLoaded(LngMapObj result);
        void error(final String msg);
	}

	
	/**
	 * Stands in for a null or unset listener, so the listener field never needs a null check; both
	 * of its methods do nothing.
	 */
	private static final LngMapListener EMPTY_LISTENER= new LngMapListener() {
		@Override
		public void lngMapLoaded(LngMapObj result) {}

        @Override
        public void error(String msg) {
        }
	};
	
	  public LngMapLoader(Context context) {
	        mContext = context;
	    }  
	  
	
	  public void update() {
	        mHandler.post(mGetLanguagesTask);
	    }

	  
	  public void update(LngMapListener listener) {
	        this.setLngMapListener(listener);
	        mHandler.post(mGetLanguagesTask);
	    }	  
	  
	  
	
    private Runnable mGetLanguagesTask = new Runnable() {
        public void run() {
            // If the context gives no main looper, the request is dropped and the listener is
            // never called.
            Looper looper = mContext.getMainLooper();
            if (looper != null) {
                new Handler(looper).post(() -> {
                    sendJsonRpcCall(getLngMap_CallBack());
                });
            }
        }
    };
    

    /**
     * Without a configured server URL this returns without calling the listener. Any throwable
     * during setup is reported to the listener as an error.
     */
    private void sendJsonRpcCall(JsonRpcClient.BatchCallback callBack) {
        try {
            JsonRpcClient.Call call = new JsonRpcClient.Call("getavailablelanguages");
            List<JsonRpcClient.Call> callList = new ArrayList<JsonRpcClient.Call>();
            callList.add(call);

            String serverUrl = "";
            if (Config.getServerUrls()!=null) {
                serverUrl = Config.getServerUrls().SERVER_RPC_URL;
            }
            if (serverUrl ==null ||serverUrl.isEmpty() )return;

            AuthenticatedJsonRpcJavaClient client = new AuthenticatedJsonRpcJavaClient(serverUrl);
            client.callBatch(callList, callBack);
        } catch (Throwable e) {
            listener.error(e.toString());
        }
    }
    
    
    

	private JsonRpcClient.BatchCallback getLngMap_CallBack() {
		return new JsonRpcClient.BatchCallback() {
			
			@Override
			public void onData(Object[] result) {
				// The batch holds only the "getavailablelanguages" call, so the first entry is its
				// result. A null result ends here with no listener call.
				Object jresult = result[0];
				if (jresult != null) {
                    try {
                    	Log.i("trtr", jresult.toString());
						Gson gson = new Gson();
						// Gson sets fields directly, bypassing setError, so isError comes from the
						// payload rather than from whether error is present. Parse failures are
						// logged and reported to the listener as an error.
						LngMapObj obj = gson.fromJson(jresult.toString(), LngMapObj.class);

						if (obj.isError ()== false) {
							listener.lngMapLoaded(obj);
							
						} else {
							String msg = obj.getErrorMsg();
							listener.error(msg);

						}
                    }catch (Throwable t) {
						Log.i("trtr", t.toString());
						listener.error(t.toString());
                    }
                }
            }

			@Override
			public void onError(int callIndex, JsonRpcException e) {

                // A 403 only adds a warning log. Every error, 403 or not, reaches the listener as
                // the exception message.
                if (e.getHttpCode() == 403) {
                    Log.w("", "Got a 403 response, invalidating App Engine ACSID token");
                }
                e.printStackTrace();
				listener.error(e.getMessage());
			}
		};
	}
	

	public void setLngMapListener(LngMapListener newListener) {
		listener = newListener == null ? EMPTY_LISTENER : newListener;
	}

	
	    
	    

} //end class
