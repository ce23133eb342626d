package com.sellarel.android.driver.voice;

import android.content.Context;
import android.media.AudioFormat;
import android.util.Log;

import com.sellarel.android.driver.Gen;

public class PTTConfig {

	public static final boolean DEBUG = false;
    public static final int BUF_SIZE = 800;
	
	private static Context context;
/* 
 * This is middle quality setting, set options as you wish
 * Bigger sample rate and sample size (bit size) - better quality
 * But with bigger values you'll need more traffic
 */
	private static int sampleRate = 8000;
	private static int encoding = AudioFormat.ENCODING_PCM_16BIT;
	
	private static int timeout = 1000*10; // 10 seconds
    private static boolean showToast = true;

    private static final boolean logExtra = false;



	public static int getTimeout() {
		return timeout;
	}

	public static int getSampleRate() {
		return sampleRate;
	}

	public static int getSampleSize() {
		int sampleSize = 16;
		if(encoding == AudioFormat.ENCODING_PCM_8BIT)
			sampleSize = 8;
		return sampleSize;
	}

	public static int getEncoding() {
		return encoding;
	}

	public static boolean isShowToast() {
		return showToast;
	}
	
	public static void logMsg(String msg){
		Log.d("PTT Client", msg);
	}

    public static void logExtra(String msg){
        if (DEBUG && logExtra) Log.d("PTT Client", msg);
    }

    public static void logError(final String err){
		Gen.LogException(context,"Voice",err);
		isShowToast();
	}

    public static Context getContext() {
		return context;
	}

	public static void setContext(Context context) {
		PTTConfig.context = context;
	}
	
}
