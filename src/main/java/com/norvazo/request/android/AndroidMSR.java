/*
 * Drives a printer's magnetic stripe reader. Commands go out through POSPrinterService, while a
 * background AsyncTask reads replies from PortMediator's input stream. The task treats incoming
 * bytes either as a status reply, which sets msrStatus, or as card data, which is parsed into
 * tracks and posted to the Handler. startReader must run before readMSR so the task exists.
 */
package com.norvazo.request.android;

import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.norvazo.jpos.POSPrinterService;
import com.norvazo.port.PortMediator;

import java.io.IOException;
import java.io.InputStream;

public class AndroidMSR {
	/**
	 * FS separates the track fields in card data, and ETX ends the last one.
	 */
	private static final byte[] FS = {0x1c};
	private static final byte[] ETX = {0x03};
	
	private MSRReaderTask task;
	private POSPrinterService posPrinterService = new POSPrinterService();
	private Handler handler;
	
	private boolean msrStatus;
	
	private static final String tryAgain = "Try again";
	private static AndroidMSR androidMSR;
	
	public static AndroidMSR getInstance(){
		if(androidMSR == null){
			androidMSR = new AndroidMSR();
		}
		
		return androidMSR;
	}
	
	public void releaseInstance(){
		posPrinterService.sendMSRtoNormalMode();
		if(task != null){
			if (task.getStatus().equals(AsyncTask.Status.RUNNING)) {
				// The flags are set before the status request, so the reply is read as status and
				// the loop then sees the exit flag and ends.
				task.exitmode(true);
				task.statusMode();
				posPrinterService.sendMSRStatusCheck();
			}
			task.cancel(true);
			task = null;
		}
		
		androidMSR = null;
	}
	
	public void startReader(){
		if(task != null){
			if (task.getStatus().equals(AsyncTask.Status.RUNNING)) {
				task.exitmode(true);
				task.statusMode();
				posPrinterService.sendMSRStatusCheck();
			}
			task.cancel(true);
		}
		
		task = new MSRReaderTask();
		task.execute();
	}
	
	private AndroidMSR(){
		
	}
	
	public boolean isMSRStatus() throws InterruptedException {
		task.statusMode();
		posPrinterService.sendMSRStatusCheck();
		// The 120 ms pause gives the background task time to read the reply and set msrStatus; a
		// slower reply leaves the previous value.
		Thread.sleep(120);
		
		return msrStatus;
	}
	
	public int readMSR(int track) throws InterruptedException, IOException {
		int ret = 0;
		
		posPrinterService.sendMSRInit();
		Thread.sleep(180);
		posPrinterService.sendMSRMode(track);
		Thread.sleep(180);
		
		if (isMSRStatus()) {
			// The task stays in data mode, so the next multi-byte read is parsed as a card swipe.
			task.dataMode();
			ret = 64;
		}
		else {
			ret = 0;
		}

		return ret;
	}
	
	public void cancelMSR()
	{
		posPrinterService.sendMSRtoNormalMode();
	}
	
	public void setHandler(Handler h) {
		handler = h;
	}
	
	public Handler getHandler() {
		return handler;
	}
	
	private Bundle parsingMSRData(byte[] data) {
		Bundle bundle = new Bundle();
		
		// The data must split into exactly four fields. For X FS A FS B FS C ETX the tracks become
		// A, B and C; any other shape yields an empty Bundle.
		String track[] = new String(data).split(new String(FS));
		if ( track.length == 4 ) {
			int index = track[3].indexOf(new String(ETX));
			if(index >= 0) {
				track[3] = track[3].substring(0, index);
				bundle.putString("track1", track[1]);
				bundle.putString("track2", track[2]);
				bundle.putString("track3", track[3]);
			}
		}
		
		return bundle;
	}

	class MSRReaderTask extends AsyncTask<Void, Void, Void> {

		private InputStream is;
		private boolean modeStatus;
		private boolean exitMode;
		
		public MSRReaderTask(){
			is = PortMediator.getInstance().getIs();
			modeStatus = false;
			exitMode = false;
		}
		
		public void exitmode(boolean mode)
		{
			exitMode = mode;
		}

		public void statusMode(){
			modeStatus = true;
		}
		
		public void dataMode(){
			modeStatus = false;
		}
		
		@Override
		protected Void doInBackground(Void... params) {

			try {
				do {
					byte[] buff = new byte[256];
					int len = is.read(buff);
					if (len < 0) {
						break;
					}
					boolean status = modeStatus;
					
					// Single-byte reads count as status replies even in data mode.
					if (status == false && len != 1) {
						if (len > 1) {
							byte[] ret = new byte[len];						
							System.arraycopy(buff, 0, ret, 0, len);
							if (handler != null) {
								// parsing data.
								Bundle b = parsingMSRData(ret);
								Message msg = handler.obtainMessage();
								msg.obj = b;
								msg.arg1 = len;
							    handler.sendMessage(msg);
								// Only a fully parsed swipe returns the reader to normal mode;
								// arg1 carries the raw byte count.
								if (b.size() > 0) {
									posPrinterService.sendMSRtoNormalMode();
								}
							}
						}
					}
					else {
						// status response: bit 0x40 of the last byte
						if ((buff[len - 1] & 0x40) > 0) {
							msrStatus = true;
						}
						else {
							msrStatus = false;
						}
					}

				} while (exitMode == false);
			}catch(IOException e){
				Log.e("MSRReader", e.getMessage(), e);
				
				// Any IOException whose message is not "Try again" also returns the reader to
				// normal mode.
				if(!tryAgain.equals(e.getMessage())) {
					posPrinterService.sendMSRtoNormalMode();
				}
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			
		}
	}
}
