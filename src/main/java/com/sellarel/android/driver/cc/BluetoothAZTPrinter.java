/*
 * Drives a Bluetooth printer that also reads magnetic cards, using a ZQPrinter shared through
 * static fields. startSwipeCard initializes lazily and calls connect, which registers a receiver
 * for found devices and starts discovery. The first device whose name contains "azt", seen while
 * on the swipe screen, stops discovery and is connected by connTask off the main thread. After a
 * successful connect, queued print jobs are flushed and ReadCardDataRunnable polls track 1 on
 * main's queue until a '%'…'?' span is found and charged. print sends text right away when
 * connected and otherwise queues it in the backlog, which disconnect empties.
 */
package com.sellarel.android.driver.cc;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.widget.Toast;

import com.sellarel.android.driver.Main;
import com.printer.ZQPrinter;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class BluetoothAZTPrinter implements SwipeDevice, PrintDevice {

	private BluetoothAdapter mBluetoothAdapter;
	private BroadcastReceiver discoveryResult;
	private boolean receiverRegistered;
	/**
	 * These static fields are shared by all instances; connected is read and written only through
	 * the synchronized isConnected methods.
	 */
	private static boolean connected;
	private static Main main;
	private static ZQPrinter printer;
	/**
	 * Holds converted print text queued while disconnected; it is touched only through the
	 * synchronized accessBacklog.
	 */
	private List<String> backlog = new ArrayList<String>();
	private static String newLine = "ESC|lF"; // new line
	private static String centerAlign = "ESC|cA"; // center
	private static String normalAlign = "ESC|N"; // normal

	public BluetoothAZTPrinter() {}

	@Override
	public void init(Main main) {
		BluetoothAZTPrinter.main = main;
		// The printer is created later on main's queue, so printer can still be null right after
		// init; print checks for that.
		main.post(new InitZQPrinterRunnable());
        mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();

        discoveryResult = new BroadcastReceiver() {

			@Override
        	public void onReceive(Context context, Intent intent) {

				if (!BluetoothAZTPrinter.main.isOnSwipeScreen()) {
					return;
				}

	        	// Get the BluetoothDevice object from the Intent
	        	BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);

			    // Cycle devices until Azt printer is found
			    if(device == null || device.getName() == null || !device.getName().toLowerCase(Locale.US).contains("azt")) {
				    return;
			    }

	        	// Discovery stops once a match is found, but the receiver stays registered until
	        	// unregisterDiscoveryReceiver runs.
	        	mBluetoothAdapter.cancelDiscovery();
	        	new connTask().execute(device);
	        }
	    };
	}

	/**
	 * printer is not checked here, so this can be true before InitZQPrinterRunnable has run.
	 */
	private boolean isInitialized() {

		return main != null
				&& mBluetoothAdapter != null
				&& discoveryResult != null;
	}

	private void connect() {

		// Reconnecting first drops the existing link, and that also clears the backlog of
		// unprinted jobs.
		if(isConnected()) {
			disconnect();
		}

        main.registerReceiver(discoveryResult, new IntentFilter(BluetoothDevice.ACTION_FOUND));
        // This flag lets unregisterDiscoveryReceiver skip unregistering a receiver that was never
        // registered, which Android rejects with an exception.
        receiverRegistered = true;

        // Start discovery unless it is already running
        if (!mBluetoothAdapter.isDiscovering()) {
        	// turn on bluetooth discovery
        	mBluetoothAdapter.startDiscovery();
        }
	}

	private void disconnect() {

		// short pause before disconnecting the printer
		try {
			Thread.sleep(300);
		}
		catch ( InterruptedException e ) {}

		printer.Disconnect();
		// The receiver is unregistered only if connect registered it.
		unregisterDiscoveryReceiver();

		isConnected(false);
		clearBacklog();
	}

	private void unregisterDiscoveryReceiver() {

		if (receiverRegistered) {
			mBluetoothAdapter.cancelDiscovery();
			main.unregisterReceiver(discoveryResult);
			receiverRegistered = false;
		}
	}

	/**
	 * Connect blocks, so it runs in doInBackground; onPostExecute then runs on the main thread and
	 * can show toasts and post status.
	 */
	private class connTask extends AsyncTask<BluetoothDevice, Void, Integer> 
	{  
        @Override  
        protected Integer doInBackground(BluetoothDevice ... params) {
        	
        	return printer.Connect(params[0].getAddress()); 
        }
  
        @Override  
	    protected void onPostExecute(Integer result) {

	        // A non-zero result leaves the flag unchanged, so the failure branch runs only if no
	        // earlier connection had set it.
	        if(result == 0)//0:success
	        {
	            BluetoothAZTPrinter.isConnected(true);
	        }
		    if (isConnected()) {
			    Toast.makeText(BluetoothAZTPrinter.main, "Bluetooth Connected", Toast.LENGTH_SHORT).show();
			    // Pending print jobs go out before card polling begins.
			    printBacklog();
			    readCardData(true);
		    }
		    else
		    {
		    	main.postNewSwipeStatus("Bluetooth swipe device not found");
			    Toast.makeText(BluetoothAZTPrinter.main, "Bluetooth Not Connected.", Toast.LENGTH_SHORT).show();
		    }
		    super.onPostExecute(result);
        } 
    } 
	
	private class InitZQPrinterRunnable implements Runnable 
	{
		@Override
		public void run() {

			printer = new ZQPrinter();
		}
	}

	private void readCardData(boolean postReadyStatus) {

		main.post(new ReadCardDataRunnable(postReadyStatus));
	}
	
	private void readCardData(boolean postReadyStatus, int delay) {
		
		main.postDelayed(new ReadCardDataRunnable(postReadyStatus), delay);
	}
	
	/**
	 * Polls track 1 while connected. Empty data retries after 500 ms without reposting the prompt,
	 * an incomplete span retries with the prompt, and a complete span is charged and ends the
	 * polling.
	 */
	private class ReadCardDataRunnable implements Runnable 
	{
		private boolean postReadyStatus;
		
		public ReadCardDataRunnable(boolean postReadyStatus) {
			
			this.postReadyStatus = postReadyStatus;
		}
				
		@Override
		public void run() {

			if(postReadyStatus) {
				main.postNewSwipeStatus("Please Swipe Card, make sure your volume is turned to max.");
			}
			if(!isConnected()) {
				return;
			}
			String msg = new String(printer.MsrTrack1()).trim();			

			if(msg == null || "".equals(msg)) {
				readCardData(false, 500);
			}
			else {
				// Keeps the text from '%' up to the next '?' but not including it: "xx%ABC?yy" gives
				// "%ABC".
				int start = msg.indexOf('%');
				int end = msg.indexOf('?', start + 1);
				// For example, "%ABC" with no later '?' gives end -1, so reading restarts.
				if(start < 0 || end < 0) {
					readCardData(true, 500);
					return;
				}
				String strData = msg.substring(start, end);
				
				main.postNewSwipeStatus("Card Processed");				
				main.chargeCc(main.getJobId(), strData);
			}
		}
	}
	
	/**
	 * For example, "1234567890123456" becomes "12345********456"; input of five characters or
	 * fewer is returned unchanged.
	 */
	private static String maskCardData(String cardData) {
		
		char[] cardDataChars = cardData.toCharArray();
		int length = cardDataChars.length;
		
		// mask the characters at indexes 5 through 12
		for (int x = 5; x < 13 && x < length; x++ ) {
			
			cardDataChars[x] = '*';
		}
		
		return new String(cardDataChars);
	}

	@Override
	public void print(String stringToPrint, Main main) {
		print(stringToPrint);
	}

	private void print(String stringToPrint) {

		// The leading newline gives the first line an alignment too. For example, "A\n B" becomes
		// newLine+normalAlign+"A"+newLine+centerAlign+"B"; the space that marks centering is
		// consumed.
		stringToPrint = "\n" + stringToPrint;
		// This must run before the plain "\n" replacement, which would otherwise consume these
		// newlines first.
		stringToPrint = stringToPrint.replace("\n ", newLine + centerAlign); // center
		stringToPrint = stringToPrint.replace("\n", newLine + normalAlign); // normal
		
		if(isConnected() && printer != null) {
			
			printer.PrintEscText(stringToPrint + newLine);
		}
		else {
			
			addToBacklog(stringToPrint);
		}
	}
	
	private void printBacklog() {
		
		String currentString = getFirstFromBacklog();
				
		// If the link drops mid-flush, the entry just printed is re-queued by print and the loop
		// stops.
		while(currentString != null && isConnected()) {
			print(currentString);
			
			currentString = getFirstFromBacklog();
		}
	}

	private void clearBacklog() {

		accessBacklog(null, true);
	}

	private String getFirstFromBacklog() {

		return accessBacklog(null, false);
	}

	private void addToBacklog(String stringToAdd) {
		
		accessBacklog(stringToAdd, false);
	}
	
	/**
	 * One synchronized entry point for all backlog use. Clearing takes priority, a non-null
	 * argument is appended with a null result, and otherwise the head is removed and returned, or
	 * null when the list is empty.
	 */
	private synchronized String accessBacklog(String stringToAdd, boolean clearBacklog) 
	{
		if(clearBacklog) 
		{
			// create a new object
			this.backlog = new ArrayList<String>();
			return null;
		}
		
		if( stringToAdd != null )
		{
			backlog.add(stringToAdd);
		}
		else if( backlog.size() > 0 )
		{
			// take the first entry off the backlog
			return backlog.remove(0);
		}

		return null;
	}

	private static boolean isConnected() {

		return isConnected(null);
	}

	/**
	 * A null argument only reads the flag; any other value sets it first. Being static and
	 * synchronized, this locks on the class.
	 */
	private static synchronized boolean isConnected(Boolean connect) {

		if(connect != null) {
			connected = connect;
		}

		return connected;
	}

	@Override
	public void startSwipeReader() {}

	@Override
	public void startSwipeCard(Main main) {

		if(!isInitialized()) {

			init(main);
		}

		main.postNewSwipeStatus("Connecting");
		connect();
	}

	/**
	 * When connected the printer is disconnected; otherwise any pending discovery and its receiver
	 * are still released.
	 */
	@Override
	public void stopSwipeCard(Main main) {

		if(isInitialized() && isConnected()) {

			disconnect();
		}
		else if(isInitialized()) {

			unregisterDiscoveryReceiver();
		}
	}

	@Override
	public void onResume(Main main) {}

	@Override
	public void onPause(Main main) {}

	@Override
	public void onDestroy(Main main) {

		if(isInitialized() && isConnected()) {

			disconnect();
		}
		else if(isInitialized()) {

			unregisterDiscoveryReceiver();
		}
	}
}
