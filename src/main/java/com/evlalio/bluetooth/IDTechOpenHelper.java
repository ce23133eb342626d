/*
 * Connects an Android device over Bluetooth RFCOMM to a magnetic stripe reader, sends it framed
 * configuration commands and turns its replies into callbacks on an OnReceiveListener. A
 * connection starts in onCreatedDeviceOption or connect, which launch a ConnectionThread; once its
 * socket connects, a ReceiverThread reads replies and owns the output stream that write uses. Each
 * command method records operationType before writing, and the receiver copies it into currentType
 * when a reply arrives, so each reply is attributed to the last command sent. Replies are posted
 * through mHandler to onReceive, which reports ACK, NAK or data, drives the multi-step
 * restore-defaults sequence and, for review replies, opens a single-choice settings dialog with
 * the reader's current value preselected.
 */
package com.evlalio.bluetooth;

import android.app.AlertDialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.Toast;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;
import java.util.UUID;

public class IDTechOpenHelper implements IDTechReader {

	/**
	 * The INPUT_METHOD_ values select what inputMethod asks for and which command it sends;
	 * inputMethod treats any value above INPUT_METHOD_SUFFIX as a one-character entry.
	 */
	public static final int INPUT_METHOD_POSTAMBLE  		= 0;
	public static final int INPUT_METHOD_PREAMBLE  			= 1;
	public static final int INPUT_METHOD_PREFIX  			= 2;
	public static final int INPUT_METHOD_SUFFIX  			= 3;
	public static final int INPUT_METHOD_SEPARATOR  		= 4;
	public static final int INPUT_METHOD_TERMINATOR = 5;
	
	/**
	 * Operation type of the most recent reply, which is handed to the listener; it starts at 19,
	 * and the receiver restores 19 on disconnect. It is set from operationType only when a reply
	 * is read, so it lags the command until the reader answers.
	 */
	private int currentType = 19;
	/**
	 * Operation type of the last command written; it starts at -1, and setDefaultType resets it to
	 * 19 after each handled reply except during restore-defaults.
	 */
	private int operationType = -1;
	private Context mContext = null;
	/**
	 * Created on the thread that constructs the helper, so every listener callback and onReceive
	 * runs on that thread's looper rather than on the Bluetooth threads.
	 */
	private Handler mHandler = new Handler();

	private OnReceiveListener receiveListener;
	
	private BluetoothAdapter mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
	private UUID MYUUID;
	
	private ConnectionThread mConnectionThread = null;
	private ReceiverThread mReceiverThread = null;
	
	/**
	 * Step of the restore-defaults sequence, from 0 to 3, advanced by each ACK while currentType
	 * is 11.
	 */
	private int mCount = 0;
	/**
	 * NAKs seen during the restore-defaults sequence; reset by setDefault() and by each ACK.
	 */
	private int failedCount = 0;
	/**
	 * Index preselected in the settings dialog, or -1 for none; onReceive derives it from the
	 * reader's reply byte before opening the dialog.
	 */
	private int mCheckedItem = -1;
	
	/**
	 * Set by the receiver loop before every read and cleared on disconnect; the receiver's timer
	 * polls it to fire onConnected once.
	 */
	private boolean isAvailable = false;
	/**
	 * Blocks connect(BluetoothDevice) while a connection attempt or session is running; cleared
	 * when the attempt fails, is destroyed or disconnects.
	 */
	private boolean hasStarted = false;
	private boolean isControl=true;//Control other items when set the parameter

	/**
	 * @param context The context of current activity
	 */
	public IDTechOpenHelper(Context context){
		this.mContext = context;
		// Only getBluetoothSocket uses this UUID, when it opens a socket through a service-record
		// lookup.
		MYUUID = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");
	}

	/**
	 * Offers only devices that are already bonded; no discovery is done here. When none are
	 * bonded, the dialog offers the system Bluetooth settings screen instead.
	 */
	public final void onCreatedDeviceOption(){
		final Context context = mContext;
		if (null == mBluetoothAdapter) {
			connectErrorInfo("The com.evlalio.bluetooth is unsurpported in your device.", 0);
		} else {
			Set<BluetoothDevice> devices = mBluetoothAdapter.getBondedDevices();
			final List<BluetoothDevice> devicesTmp = new ArrayList<BluetoothDevice>();
			// Copying the set to a list maps the dialog index back to the device whose name was
			// shown at that position.
			devicesTmp.addAll(devices);
			int count = devices.size();
			if (count == 0) {
				new AlertDialog.Builder(context)
					.setTitle("warning")
					.setMessage("Bluetooth is close, whether to open com.evlalio.bluetooth?")
					.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							dialog.cancel();
						}
					})
					.setPositiveButton("", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							dialog.cancel();
							context.startActivity(new Intent("android.settings.BLUETOOTH_SETTINGS"));
						}
					})
					.show();
			} else {
				String[] items = new String[count];
				for (int i = 0; i < count; i++) {
					BluetoothDevice mDevice = devicesTmp.get(i);
					items[i] = mDevice.getName();
				}
				new AlertDialog.Builder(context)
					.setTitle("Devices")
					.setSingleChoiceItems(items, -1, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							BluetoothDevice mDevice = devicesTmp.get(which);
							// connect may return without acting if a connection is already under
							// way; onConnecting is reported either way.
							connect(mDevice);
							dialog.cancel();
							if (null != receiveListener)
								receiveListener.onConnecting();
						}
					})
					.setPositiveButton("Cancel",new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							dialog.cancel();
						}
					})
					.show();
			}
		}
	}
	
	/**
	 * Error type 2 means a null device and 0 means no adapter. A second call while hasStarted is
	 * true is ignored, so close must be called before switching to another device.
	 */
	public synchronized void connect(BluetoothDevice mDevice) {
		if (null == mDevice) {
			connectErrorInfo("Can't find the com.evlalio.bluetooth device<null>.", 2);
			return;
		}
		if (null == mBluetoothAdapter) {
			connectErrorInfo("The com.evlalio.bluetooth is unsurpported in your device.", 0);
		} else {
			if(hasStarted)
				return;
			
			startConnectionThread(mDevice);
		}
	}
	
	/**
	 * Error type 3 covers both a null address and one the adapter rejects; getRemoteDevice throws
	 * IllegalArgumentException for a malformed address, which is caught below.
	 */
	public void connect(String address) {
		if (null == address) {
			connectErrorInfo("address is illegal<null>.", 3);
			return;
		}
		try {
			if (null == mBluetoothAdapter) {
				connectErrorInfo("The com.evlalio.bluetooth is unsurpported in your device.", 0);
			}else{
				connect(mBluetoothAdapter.getRemoteDevice(address));
			}
		}catch(IllegalArgumentException e){
			connectErrorInfo("address is illegal<invalid>.", 3);
		}
		
	}

	/**
	 * destroy runs first so that any previous receiver and socket are closed before the new
	 * attempt starts.
	 */
	private void startConnectionThread(BluetoothDevice mDevice) {
		destroy();
		mConnectionThread = new ConnectionThread(mDevice);
		mConnectionThread.start();
		hasStarted = true;
	}

	/**
	 * The receiver is closed before the connection thread. Each reference is nulled after closing,
	 * so a second call finds nothing left to close.
	 */
	private void destroy(){
		if(null != mReceiverThread){
			mReceiverThread.close();
			mReceiverThread = null;
		}
		
		if(null != mConnectionThread){
			mConnectionThread.close();
			mConnectionThread = null;
			hasStarted = false;
		}
	}
	
	/**
	 * Error type codes used here: 0 for no adapter, 1 for a connect or stream failure, 2 for a
	 * null device and 3 for a bad address. The report is posted so the listener runs on the
	 * handler's thread even when the error arises on a Bluetooth thread.
	 */
	private void connectErrorInfo(final String info, final int type) {
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				if (null != receiveListener)
					receiveListener.onConnectedError(type, info);
			}
		});
	}
	
	/**
	 * number is 0 for data, 6 for ACK and 21 for NAK, as chosen by the receiver loop and
	 * handleReplyMessage.
	 */
	private void receive(final byte[] data, final int number) {
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				onReceive(data, number);
			}
		});
	}

	public void close() {
		destroy();
	}

	public int getCurrentType() {
		return currentType;
	}
	
	public boolean isAvailable() {
		return isAvailable;
	}

	public void setOnReceiveListener(OnReceiveListener l) {
		this.receiveListener = l;
	}
	
	/**
	 * Returns false when there is no session or when the receiver's output stream is gone or
	 * throws. true only means the bytes were flushed; whether the reader accepted them arrives
	 * later as an ACK or a NAK.
	 */
	public boolean write(byte[] buffer){
		if(null != mReceiverThread){
			return mReceiverThread.write(buffer);
		}
		return false;
	}

	/**
	 * Opens and connects the socket on its own thread because BluetoothSocket.connect blocks until
	 * it succeeds or fails.
	 */
	private class ConnectionThread extends Thread{
		private BluetoothSocket mBluetoothSocket;
		private BluetoothDevice mBluetoothDevice;
		public ConnectionThread(BluetoothDevice device){
			// Any failure here leaves mBluetoothSocket null; run then throws on connect and
			// reports error type 1 from its catch.
			try {
				String model = Build.MODEL;
				BluetoothSocket tmp = null;
				if(model != null){
					if(model.toUpperCase().contains("") ){
						// Reflective call to the device's hidden createRfcommSocket method, which
						// opens RFCOMM channel 1 directly.
						tmp = (BluetoothSocket) device.getClass().getMethod("createRfcommSocket",new Class[] {int.class}).invoke(device, 1);
					}else{
						tmp = getBluetoothSocket(device);
					}
				}else{
					tmp = getBluetoothSocket(device);
				}
				
				mBluetoothSocket = tmp;
				mBluetoothDevice = device;
			} catch (Exception e) {
				e.printStackTrace();
			}
			
		}
		
		public void run(){
			try {
				// Discovery is cancelled before connecting because an active scan interferes with
				// connect. After a successful connect, the socket is handed to a new
				// ReceiverThread.
				mBluetoothAdapter.cancelDiscovery();
				mBluetoothSocket.connect();
				managerBluetoothSocket(mBluetoothSocket);
			} catch (Exception e) {
				// Closing the socket and clearing hasStarted let a later connect call try again.
				close();
				hasStarted = false;
				String name = null == mBluetoothDevice ? "<NULL>" : mBluetoothDevice.getName();
				connectErrorInfo("Failed to connect " + name + " because of " + e.getMessage(), 1);
			}
		}
		
		public void close(){
			try {
				if(null != mBluetoothSocket)
					mBluetoothSocket.close();
			}catch (Exception e) {}
			
			mBluetoothSocket = null;
		}
	}

	/**
	 * Owns the connected socket's streams: its run loop reads replies, and write sends commands
	 * through the same socket.
	 */
	private class ReceiverThread extends Thread {
		private BluetoothSocket mBluetoothSocket;
		private InputStream mInputStream = null;
		private OutputStream mOutputStream = null;
		private Timer mTimer = null;

		public ReceiverThread(BluetoothSocket socket) {
			try {
				mBluetoothSocket = socket;
				mInputStream = socket.getInputStream();
				mOutputStream = socket.getOutputStream();
				
				// Polls every 50 ms from the start. The first tick after run has set isAvailable
				// posts onConnected once and cancels the timer, so the listener hears of the
				// connection only after the read loop is running.
				mTimer = new Timer();
				mTimer.scheduleAtFixedRate(new TimerTask() {
					@Override
					public void run() {
						if(isAvailable){
							connected();
							mTimer.cancel();
						}
					}
				}, 0, 50);
				
			} catch (Exception e) {
				// If the streams can't be obtained, mInputStream stays null, and the first read in
				// run throws and ends the session through the disconnect path.
				connectErrorInfo("Can't get stream because of " + e.getMessage(), 1);
			}
		}

		/**
		 * Loops until a read fails. Each read is treated as one whole reply, so a reply split
		 * across reads, or one longer than 1024 bytes, is handled as several replies.
		 */
		public void run() {
			while (true) {
				isAvailable = true;
				byte[] buffer = new byte[1024];
				try {
					int readCount = mInputStream.read(buffer);
					// At end of stream read returns -1, so new byte[-1] throws
					// NegativeArraySizeException, and the catch below treats it like an I/O error.
					byte[] readBuffer = new byte[readCount];
					System.arraycopy(buffer, 0, readBuffer, 0, readCount);
					if(handleReplyMessage(readBuffer, readCount))
						continue;
					
					// A reply that is not an ACK or NAK is data for the last command sent, so the
					// pending operation type becomes the reply's type.
					currentType = operationType;
					receive(readBuffer, 0);
				} catch (Exception e) {
					e.printStackTrace();
					// Disconnect path: the listener gets onDisconnected, the state is reset so
					// connect can start over, currentType returns to 19, and then the streams are
					// closed and the loop ends.
					mHandler.post(new Runnable() {
						@Override
						public void run() {
							if (null != receiveListener)
								receiveListener.onDisconnected();
						}
					});
					isAvailable = false;
					hasStarted = false;
					currentType = 19;
					close();
					break;
				}
			}
		}
		
		/**
		 * Errors while closing are ignored and every field is nulled anyway, so write returns
		 * false afterwards.
		 */
		public void close(){
			try {
				if(null != mBluetoothSocket){
					mBluetoothSocket.close();
				}
				if(null != mInputStream){
					mInputStream.close();
				}
				if(null != mOutputStream){
					mOutputStream.close();
				}
			} catch (Exception e) {}
			
			mBluetoothSocket = null;
			mInputStream = null;
			mOutputStream = null;
		}
		
		public boolean write(byte[] buffer){
			try {
				if(null != mOutputStream){
					mOutputStream.write(buffer);
					mOutputStream.flush();
					return true;
				}
			} catch (Exception e) {}
			
			return false;
		}
		
		/**
		 * Handle reply message from reader, whether if ACK and NAK
		 * 
		 * @param readBuffer
		 *            The reply message
		 * @param readCount
		 *            Reply length
		 * @return if it`s a ACK message or a NAK message return true, otherwise
		 *         false;
		 */
		private boolean handleReplyMessage(byte[] readBuffer, int readCount) {
			// Only replies of 1 or 2 bytes qualify: {0x06} or {0x06, x} is an ACK and {0x15, x} is
			// a NAK, while a 7-byte reply starting with 0x06 is still passed on as data. An ACK
			// also copies operationType into currentType so onReceive knows which command
			// succeeded; a NAK leaves currentType unchanged.
			if (readCount == 1 || readCount == 2) {
				if (readBuffer[0] == 6) {
					currentType = operationType;
					receive(readBuffer, 6);
				} else if (readBuffer[0] == 21) {
					receive(readBuffer, 21);
				} else {
					return false;
				}
				return true;
			}
			return false;
		}
	}
	
	/**
	 * From API level 10 upward, the insecure variant is used, which needs no authenticated link
	 * key; earlier levels have only the secure call. Build.VERSION.SDK holds the API level as a
	 * string.
	 */
	private BluetoothSocket getBluetoothSocket(BluetoothDevice device) throws IOException{
		BluetoothSocket tmp = null;
		if (Integer.parseInt(Build.VERSION.SDK) >= 10) {
			tmp = device.createInsecureRfcommSocketToServiceRecord(MYUUID);
		} else {
			tmp = device.createRfcommSocketToServiceRecord(MYUUID);
		}
		return tmp;
	}

	/**
	 * Runs on the connection thread once connect succeeds; any previous receiver is closed before
	 * the new one replaces it.
	 */
	private void managerBluetoothSocket(BluetoothSocket socket) {
		if (null == socket)
			return;
		
		if(null != mReceiverThread)
			mReceiverThread.close();
		
		ReceiverThread mThread = new ReceiverThread(socket);
		mThread.start();
		mReceiverThread = mThread;
	}

	/**
	 * Called from the receiver's timer thread; posting moves onConnected onto the handler's
	 * thread.
	 */
	private void connected() {
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				if (null != receiveListener)
					receiveListener.onConnected();
			}
		});
	}

	
	/**
	 * Process accept message from MSR, excute in UI thread
	 * 
	 * @param buffer
	 *            MSR reply message
	 * @param number
	 *            The type of MSR reply message, such as ACK, NAK and other
	 */
	protected void onReceive(byte[] buffer, int number) {
		// Case 0 is data, 6 is ACK and 21 is NAK, and every branch reports through the listener.
		// Afterwards operationType is reset to 19 unless a restore-defaults sequence (type 11) is
		// in progress.
		switch (number) {
		case 0:
			try {
				// Byte 4 of a review reply carries the setting's current value, and these switches
				// map it to the dialog index at which that value is offered. For example, a
				// decoding-method reply with buffer[4] == 0x32 preselects index 2. A reply shorter
				// than five bytes throws here, and the catch skips the dialog but still reports
				// the data.
				mCheckedItem = -1;
				if (currentType == 6 && isControl) {
					switch (buffer[4]) {
					case 0x30:
						mCheckedItem = 0;
						break;
					case 0x31:
						mCheckedItem = 1;
						break;
					case 0x32:
						mCheckedItem = 2;
						break;
					case 0x33:
						mCheckedItem = 3;
						break;
					case 0x34:
						mCheckedItem = 4;
						break;
					}

					setDecodingMethodReview();
				} else if (currentType == 10 && isControl) {
					// The encryption dialog lists AES first, so 0x32 maps to index 0 and 0x31 to
					// index 1, matching the values in setEncryptionReview.
					switch (buffer[4]) {
					case 0x31:
						mCheckedItem = 1;
						break;
					case 0x32:
						mCheckedItem = 0;
						break;
					}

					setEncryptionReview();
				} else if (currentType == 8 && isControl) {
					switch (buffer[4]) {
					case 0x30:
						mCheckedItem = 0;
						break;
					case 0x31:
						mCheckedItem = 1;
						break;
					}

					setKeyManagementTypeReview();
				} else if (currentType == 7 && isControl) {
					// Terminator values follow setTerminatorReview's {13, 0, 1}: 0x0D selects
					// index 0, 0x00 index 1, and anything else the Others entry at index 2.
					switch (buffer[4]) {
					case 0x00:
						mCheckedItem = 1;
						break;
					case 0x0D:
						mCheckedItem = 0;
						break;
					default:
						mCheckedItem = 2;
						break;
					}

					setTerminatorReview();
				} else if (currentType == 2 && isControl) {
					switch (buffer[4]) {
					case 0x30:
						mCheckedItem = 0;
						break;
					case 0x31:
						mCheckedItem = 1;
						break;
					case 0x32:
						mCheckedItem = 2;
						break;
					case 0x33:
						mCheckedItem = 3;
						break;
					case 0x34:
						mCheckedItem = 4;
						break;
					case 0x35:
						mCheckedItem = 5;
						break;
					case 0x36:
						mCheckedItem = 6;
						break;
					case 0x37:
						mCheckedItem = 7;
						break;
					case 0x38:
						mCheckedItem = 8;
						break;
					case 0x39:
						mCheckedItem = 9;
						break;
					}

					setMagneticTrackReview();
				} else if (currentType == 3
						&& isControl) {
					switch (buffer[4]) {
					case 0x00:
						mCheckedItem = 1;
						break;
					case 0x0D:
						mCheckedItem = 0;
						break;
					default:
						mCheckedItem = 2;
						break;
					}

					setMagneticTrackSeparatorReview();
				}
			} catch (Exception e) {}

			if (null != receiveListener) {
				receiveListener.onReceivedData(currentType, buffer);
			}
			break;
		case 6:
			switch (currentType) {
			case 2:
			case 3:
			case 4:
			case 5:
			case 6:
			case 7:
			case 8:
			case 10:
				if (null != receiveListener)
					receiveListener.onReceivedSuccess(currentType);
				break;
			case 11:
				// Restoring defaults is a sequence of four commands, sent one per ACK
				switch (mCount) {
				// Trace: setDefault() sends CMD1 with mCount at 0. The ACK for it sends CMD2 and
				// sets mCount to 1, the next ACK sends CMD3, then CMD4, and the ACK at mCount 3
				// resets the count and reports success once for the whole sequence.
				case 0:
					setDefault(CHANGE_TO_DEFAULT_CMD2);
					mCount += 1;
					break;
				case 1:
					setDefault(CHANGE_TO_DEFAULT_CMD3);
					mCount += 1;
					break;
				case 2:
					setDefault(CHANGE_TO_DEFAULT_CMD4);
					mCount += 1;
					break;
				case 3:
					mCount = 0;
					setDefaultType();
					if (null != receiveListener)
						receiveListener.onReceivedSuccess(currentType);
					break;
				}
				// Each ACK clears failedCount, so the NAK limit applies to each step separately
				// rather than to the whole sequence.
				failedCount = 0;
				break;
			default:
				if (null != receiveListener)
					receiveListener.onReceivedSuccess(currentType);
				break;
			}

			break;
		case 21:
			// A NAK during restore-defaults resends the current step's command while failedCount
			// is below 3. Trace: NAKs seen at failedCount 0, 1 and 2 each resend; the fourth NAK,
			// seen at failedCount 3, resets the type and reports failure. The break inside this if
			// leaves the outer switch, so the general failure callback below is skipped for type
			// 11.
			if (currentType == 11) {
				switch (mCount) {
				case 0:
					if (failedCount < 3)
						setDefault(CHANGE_TO_DEFAULT_CMD1);
					break;
				case 1:
					if (failedCount < 3)
						setDefault(CHANGE_TO_DEFAULT_CMD2);
					break;
				case 2:
					if (failedCount < 3)
						setDefault(CHANGE_TO_DEFAULT_CMD3);
					break;
				case 3:
					if (failedCount < 3)
						setDefault(CHANGE_TO_DEFAULT_CMD4);
					break;
				}
				if (failedCount >= 3) {
					setDefaultType();
					if (null != receiveListener)
						receiveListener.onReceivedFailed(currentType);
				}

				failedCount++;
				break;
			}
			if (null != receiveListener)
				receiveListener.onReceivedFailed(currentType);
			break;
		}

		// Type 11 is left alone here because the sequence resets it itself when it completes or
		// gives up.
		if(11 != currentType)
			setDefaultType();
	}

	/**
	 * The string is cut to 15 characters and framed by getBytes with an empty header, so the frame
	 * is the length-prefixed text, then 0x03, then the checksum. Any exception, such as the one a
	 * null string causes in getBytes, is swallowed.
	 */
	@Override
	public void postamble(String str) {
		try {
			if (null != str && str.length() > 15)
				str = str.substring(0, 15);
			operationType = 12;
			write(getBytes(str, new byte[] {}));
		} catch (Exception e) {}
	}

	@Override
	public void preamble(String str) {
		try {
			if (null != str && str.length() > 15)
				str = str.substring(0, 15);
			operationType = 12;
			write(getBytes(str, new byte[] {}));
		} catch (Exception e) {}
	}

	/**
	 * The review commands write an empty buffer and only record the operation type that the next
	 * reply will be attributed to.
	 */
	@Override
	public void review() {
		operationType = 14;
		write(new byte[] {});
	}

	@Override
	public void reviewFirmwareVersion() {
		operationType = 15;
		write(new byte[] {});
	}

	@Override
	public void reviewKSN() {
		operationType = 16;
		write(new byte[] {});
	}

	@Override
	public void reviewSecurityLevel() {
		operationType = 17;
		write(new byte[] {});
	}

	@Override
	public void reviewSerialNumber() {
		operationType = 18;
		write(new byte[] {});
	}

	/**
	 * Command frame: 0x02, 0x53, function code 0x1D, data length 1, the value, 0x03, then a
	 * checksum computed by IDTechUtils.xor while byte 6 is still 0. Values outside 0x30 to 0x34
	 * send nothing and leave operationType unchanged.
	 */
	@Override
	public void setDecodingMethod(int method) {
		byte[] buffer = new byte[7];
		buffer[0] = 0x02;
		buffer[1] = 0x53;
		buffer[2] = 0x1D;
		buffer[3] = 0x01;
		buffer[5] = 0x03;
		switch (method) {
		case 0x30:
		case 0x31:
		case 0x32:
		case 0x33:
		case 0x34:
			buffer[4] = (byte) method;
			buffer[6] = IDTechUtils.xor(buffer);
			operationType = 6;
			write(buffer);
			break;
		}
	}

	/**
	 * Starts the restore-defaults sequence with its first command and clears the step and NAK
	 * counters; onReceive sends the remaining commands one per ACK.
	 */
	@Override
	public void setDefault() {
		setDefault(CHANGE_TO_DEFAULT_CMD1);
		mCount = 0;
		failedCount = 0;
	}

	/**
	 * Same frame layout with function code 0x4C; only 0x30 to 0x32 are sent.
	 */
	@Override
	public void setEncryption(int encryption) {
		byte[] buffer = new byte[7];
		buffer[0] = 0x02;
		buffer[1] = 0x53;
		buffer[2] = 0x4C;
		buffer[3] = 0x01;
		buffer[5] = 0x03;
		switch (encryption) {
		case 0x30:
		case 0x31:
		case 0x32:
			buffer[4] = (byte) encryption;
			buffer[6] = IDTechUtils.xor(buffer);
			operationType = 10;
			write(buffer);
			break;
		}
	}

	/**
	 * Same frame layout with function code 0x58; only 0x30 and 0x31 are sent.
	 */
	@Override
	public void setKeyManagementType(int type) {
		byte[] buffer = new byte[7];
		buffer[0] = 0x02;
		buffer[1] = 0x53;
		buffer[2] = 0x58;
		buffer[3] = 0x01;
		buffer[5] = 0x03;
		switch (type) {
		case 0x30:
		case 0x31:
			buffer[4] = (byte) type;
			buffer[6] = IDTechUtils.xor(buffer);
			operationType = 8;
			write(buffer);
			break;
		}
	}

	/**
	 * Same frame layout with function code 0x13; values 0x30 to 0x39 are sent and all others are
	 * dropped.
	 */
	@Override
	public void setMagneticTrack(int method) {
		byte[] buffer = new byte[7];
		buffer[0] = 0x02;
		buffer[1] = 0x53;
		buffer[2] = 0x13;
		buffer[3] = 0x01;
		buffer[5] = 0x03;
		switch (method) {
		case 0x30:
		case 0x31:
		case 0x32:
		case 0x33:
		case 0x34:
		case 0x35:
		case 0x36:
		case 0x37:
		case 0x38:
		case 0x39:
			buffer[4] = (byte) method;
			buffer[6] = IDTechUtils.xor(buffer);
			operationType = 2;
			write(buffer);
			break;
		}
	}

	/**
	 * Accepts only 7-bit characters, so the character fits in the single data byte; for example,
	 * ',' becomes data byte 0x2C.
	 */
	@Override
	public void setMagneticTrackSeparator(char separator) {
		if (separator < 0 || separator > 127)
			return;
		byte[] buffer = new byte[7];
		buffer[0] = 0x02;
		buffer[1] = 0x53;
		buffer[2] = 0x17;
		buffer[3] = 0x01;
		buffer[4] = (byte) separator;
		buffer[5] = 0x03;
		operationType = 3;
		buffer[6] = IDTechUtils.xor(buffer);
		write(buffer);
	}

	/**
	 * Sends any value; only 0x30 and 0x31 set operationType, to 4 and 5 respectively.
	 */
	@Override
	public void setMSRReading(int method) {
		byte[] buffer = new byte[7];
		buffer[0] = 0x02;
		buffer[1] = 0x53;
		buffer[2] = 0x1A;
		buffer[3] = 0x01;
		buffer[5] = 0x03;
		switch (method) {
		case 0x30:
			operationType = 4;
			break;
		case 0x31:
			operationType = 5;
			break;
		}
		buffer[4] = (byte) method;
		buffer[6] = IDTechUtils.xor(buffer);
		write(buffer);
	}

	/**
	 * Same frame layout with function code 0x19; values 0x30 to 0x3F are sent.
	 */
	@Override
	public void setSentinelOnTrack2(int method) {
		byte[] buffer = new byte[7];
		buffer[0] = 0x02;
		buffer[1] = 0x53;
		buffer[2] = 0x19;
		buffer[3] = 0x01;
		buffer[5] = 0x03;
		switch (method) {
		case 0x30:
		case 0x31:
		case 0x32:
		case 0x33:
		case 0x34:
		case 0x35:
		case 0x36:
		case 0x37:
		case 0x38:
		case 0x39:
		case 0x3A:
		case 0x3B:
		case 0x3C:
		case 0x3D:
		case 0x3E:
		case 0x3F:
			buffer[4] = (byte) method;
			buffer[6] = IDTechUtils.xor(buffer);
			operationType = 9;
			write(buffer);
			break;
		}
	}

	/**
	 * Function code 0x21; any method value is sent, with its low byte as the data byte, so 13
	 * sends 0x0D.
	 */
	@Override
	public void terminator(int method) {
		byte[] buffer = new byte[7];
		buffer[0] = 0x02;
		buffer[1] = 0x53;
		buffer[2] = 0x21;
		buffer[3] = 0x01;
		buffer[4] = (byte) method;
		buffer[5] = 0x03;
		operationType = 7;
		buffer[6] = IDTechUtils.xor(buffer);
		write(buffer);
	}

	/**
	 * Prefix frames use the track code itself as the third header byte (0x34 to 0x36 for tracks 1
	 * to 3), followed by the length-prefixed text cut to 6 characters. For example,
	 * trackPrefix(0x34, "ab") writes 9 bytes: 02 53 34 03 02 61 62 03 and then the checksum.
	 */
	@Override
	public void trackPrefix(int track, String str) {
		if (null != str && str.length() > 6)
			str = str.substring(0, 6);
		byte[] buffer = new byte[3];
		buffer[0] = 0x02;
		buffer[1] = 0x53;
		switch (track) {
		case 0x34:
		case 0x35:
		case 0x36:
			buffer[2] = (byte) track;
			operationType = 1;
			write(getBytes(str, buffer));
			break;
		}
	}

	/**
	 * Suffix codes are 0x37 to 0x39 for tracks 1 to 3; otherwise the frame matches the one
	 * trackPrefix builds.
	 */
	@Override
	public void trackSuffix(int track, String str) {
		if (null != str && str.length() > 6)
			str = str.substring(0, 6);
		byte[] buffer = new byte[3];
		buffer[0] = 0x02;
		buffer[1] = 0x53;
		switch (track) {
		case 0x37:
		case 0x38:
		case 0x39:
			buffer[2] = (byte) track;
			operationType = 0;
			write(getBytes(str, buffer));
			break;
		}
	}

	/**
	 * Every step of restore-defaults goes through here, so operationType is 11 when that step's
	 * ACK or NAK arrives.
	 */
	protected void setDefault(byte[] buffer) {
		operationType = 11;
		write(buffer);
	}
	
	/**
	 * The review setters write a caller-supplied review command. isControl decides whether the
	 * reply opens the matching settings dialog in onReceive, and it stays set for later replies.
	 */
	@Override
	public void setDecodingMethodReview(byte[] buffer,boolean isControl)
	{
		this.isControl= isControl;
		operationType = 6;
		write(buffer);
	}
	
	@Override
	public void setEncryptionReview(byte[] buffer,boolean isControl)
	{
		this.isControl= isControl;
		operationType = 10;
		write(buffer);
	}

	@Override
	public void setKeyManagementTypeReview(byte[] buffer,boolean isControl) 
	{
		this.isControl= isControl;
		operationType = 8;
		write(buffer);
	}

	@Override
	public void setMagneticTrackReview(byte[] buffer,boolean isControl) 
	{
		this.isControl= isControl;
		operationType = 2;
		write(buffer);
	}

	@Override
	public void setMagneticTrackSeparatorReview(byte[] buffer,boolean isControl) 
	{
		this.isControl= isControl;
		operationType = 3;
		write(buffer);
	}
    
	@Override
	public void setTerminatorReview(byte[] buffer,boolean isControl) {
		this.isControl= isControl;
		operationType = 7;
		write(buffer);
	}

	/**
	 * Prefix and suffix reviews leave isControl as it is, and onReceive opens no dialog for types
	 * 0 and 1.
	 */
	@Override
	public void setTrackPrefixReview(byte[] buffer) {
		operationType = 1;
		write(buffer);
	}

	@Override
	public void setTrackSuffixReview(byte[] buffer) {
		operationType = 0;
		write(buffer);
	}
	
	/**
	 * Called after a reply is handled, so later unsolicited data is tagged 19 rather than with the
	 * previous command's type.
	 */
	public void setDefaultType(){
		operationType = 19;
	}
 
	// Frame: header, length-prefixed data, ETX, then XOR checksum
	private byte[] getBytes(String str, byte[] header) {
		// Layout: the header, then the count byte, length byte and text from getBytes(String),
		// then 0x03 at length minus 2, and the checksum last. The checksum combines
		// IDTechUtils.xor of the header and of the data with 0x03.
		byte[] buffer = getBytes(str);
		int headerSize = header.length;
		int strSize = buffer.length;
		byte[] returnBuff = new byte[strSize + headerSize + 2];
		returnBuff[returnBuff.length - 2] = 0x03;
		System.arraycopy(header, 0, returnBuff, 0, headerSize);
		System.arraycopy(buffer, 0, returnBuff, headerSize, strSize);
		returnBuff[returnBuff.length - 1] = (byte) (IDTechUtils.xor(header) ^ IDTechUtils.xor(buffer) ^ 0x03);
		return returnBuff;
	}

	private byte[] getBytes(String str) {
		if(null != str){
			// The first byte is the text's encoded byte count plus one and the second is its
			// character count; the two differ only for characters that encode to more than one
			// byte in the platform charset. Example: "ab" gives {3, 2, 'a', 'b'}. Returns null for
			// null text.
			byte[] buffer = str.getBytes();
			byte length = (byte) str.length();
			byte requestLength = (byte) (buffer.length + 1);
			byte[] returnByte = new byte[buffer.length + 2];
			returnByte[0] = requestLength;
			returnByte[1] = length;
			System.arraycopy(buffer, 0, returnByte, 2, buffer.length);
			return returnByte;
		}
		return null;
	}

	/**
	 * Show dialog, let the user selected method of track prefix or suffix
	 * 
	 * @param context
	 *            The context of current activity
	 * @param str
	 *            track prefix or suffix
	 * @param commands
	 *            The command of MSR
	 * @param type
	 *            Track type, INPUT_METHOD_PREFIX or INPUT_METHOD_SUFFIX
	 */
	private void chooseTrackMethod(final Context context, final String str,
			final int[] commands, final int type) {
		// The chosen row index picks the command code from commands, so commands must hold one
		// code for each track row.
		String[] items = { "Track1", "Track2", "Track3" };
		new AlertDialog.Builder(context)
				.setTitle("Choose Track")
				.setSingleChoiceItems(items, -1,
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								switch (type) {
								case INPUT_METHOD_PREFIX:
									trackPrefix(commands[which], str);
									break;
								case INPUT_METHOD_SUFFIX:
									trackSuffix(commands[which], str);
									break;
								}

								dialog.cancel();
							}
						})
				.setNegativeButton("Cancel",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.cancel();
							}
						}).show();
	}

	/**
	 * Show input dialog
	 * 
	 * @param type
	 *            Track or postamble or preamble type, alow is: { INPUT_METHOD_PREFIX, INPUT_METHOD_SUFFIX,
	 *            INPUT_METHOD_POSTAMBLE, INPUT_METHOD_PREAMBLE, INPUT_METHOD_SEPARATOR,
	 *            INPUT_METHOD_TERMINATOR }
	 */
	public final void inputMethod(final int type) {
		// The length limits match the truncation in the senders: 15 characters for preamble and
		// postamble, 6 for prefixes and suffixes, and 1 for separator and terminator. Toast
		// duration 0 is Toast.LENGTH_SHORT.
		final Context context = mContext;
		final EditText input = new EditText(context);
		int maxLength = 0;
		if (type > INPUT_METHOD_SUFFIX || type < INPUT_METHOD_POSTAMBLE) {
			maxLength = 1;
			input.setFilters(new InputFilter[] { new InputFilter.LengthFilter(maxLength) });
			Toast.makeText(context, "Can only input " + maxLength + " character.", 0).show();
		}else{
			maxLength = (type == INPUT_METHOD_POSTAMBLE || type == INPUT_METHOD_PREAMBLE) ? 15: 6;
			input.setFilters(new InputFilter[] { new InputFilter.LengthFilter(maxLength) });
			Toast.makeText(context, "Can only input " + maxLength + " characters.", 0).show();
		}
		input.addTextChangedListener(new TextWatcher() {
			// Holds the text as it was before each edit; onTextChanged restores it when the new
			// text contains a character that IDTechUtils.hasRestrictedCharacter rejects.
			String beforeInput = input.getText().toString();
			
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				String temp = s.toString();
				if(IDTechUtils.hasRestrictedCharacter(temp)){
					input.setText(beforeInput);
					Toast.makeText(context, "Can't input \"% E ? ; +\" characters", 0).show();
				}
			}
			public void beforeTextChanged(CharSequence s, int start, int before, int count) {
				beforeInput = s.toString();
			}
			public void afterTextChanged(Editable s) {}
		});
		new AlertDialog.Builder(context).setTitle("Input").setView(input)
				.setPositiveButton("", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						String value = input.getText().toString();
						// Empty input sends nothing. For a prefix or suffix, a second dialog asks
						// for the track before the command is sent.
						if (null != value && !"".equals(value)) {
							switch (type) {
							case INPUT_METHOD_POSTAMBLE:
								postamble(value);
								break;
							case INPUT_METHOD_PREAMBLE:
								preamble(value);
								break;
							case INPUT_METHOD_PREFIX:
								chooseTrackMethod(context, value, new int[] {
										0x34, 0x35, 0x36 },
										type);
								break;
							case INPUT_METHOD_SUFFIX:
								chooseTrackMethod(context, value, new int[] {
										0x37, 0x38, 0x39 },
										type);
								break;
							case INPUT_METHOD_SEPARATOR:
								// Separator and terminator use only the first character, which the
								// one-character filter makes the whole entry.
								setMagneticTrackSeparator(value.charAt(0));
								break;
							case INPUT_METHOD_TERMINATOR:
								terminator((int)value.charAt(0));
								break;
							}

							dialog.cancel();
						}
					}
				})
				.setNegativeButton("Cancel",new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								dialog.cancel();
							}
						}).show();
	}

	/**
	 * Dialog of selected MSR controller parameters and submit
	 * 
	 * @param context
	 *            The context of current activity
	 * @param items
	 *            The selected item name
	 * @param values
	 *            The command value of selected item
	 * @param mType
	 *            Control settings type, which including decoding method, track
	 *            prefix, track suffix, track magnetic track, track separator,
	 *            encryption, key management type, terminator
	 */
	private void settings(final Context context, final String[] items,
			final int[] values, final int mType) {
		// mType uses the same numbers as the operation types (6 decoding, 10 encryption, 8 key
		// management, 7 terminator, 2 magnetic track, 3 separator), plus 0 and 1 for suffix and
		// prefix reviews. values[which] is the command value sent for the chosen row, and
		// mCheckedItem preselects the reader's current setting.
		new AlertDialog.Builder(context)
		.setTitle("Your Choice")
		.setSingleChoiceItems(items, mCheckedItem, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				switch (mType) {
				case 0:
					switch (which) {
					case 0:
						setTrackSuffixReview(SUFFIX_TRACK1_REVIEW_CMD);
						break;
					case 1:
						setTrackSuffixReview(SUFFIX_TRACK2_REVIEW_CMD);
						break;
					case 2:
						setTrackSuffixReview(SUFFIX_TRACK3_REVIEW_CMD);
						break;
					}
					break;
				case 1:
					switch (which) {
					case 0:
						setTrackPrefixReview(PREFIX_TRACK1_REVIEW_CMD);
						break;
					case 1:
						setTrackPrefixReview(PREFIX_TRACK2_REVIEW_CMD);
						break;
					case 2:
						setTrackPrefixReview(PREFIX_TRACK3_REVIEW_CMD);
						break;
					}
					break;
				case 6:
					switch (which) {
					case 0:
					case 1:
					case 2:
					case 3:
					case 4:
						setDecodingMethod(values[which]);
						break;
					}
					break;
				case 10:
					switch (which) {
					case 0:
					case 1:
						setEncryption(values[which]);
						break;
					}
					break;
				case 8:
					switch (which) {
					case 0:
					case 1:
						setKeyManagementType(values[which]);
						break;
					}
					break;
				case 7:
					// Row 2 is Others, which asks for one character and sends it in place of
					// values[2].
					if (which == 2) {
						inputMethod(INPUT_METHOD_TERMINATOR);
					} else {
						terminator(values[which]);
					}
					break;
				case 2:
					switch (which) {
					case 0:
					case 1:
					case 2:
					case 3:
					case 4:
					case 5:
					case 6:
					case 7:
					case 8:
					case 9:
						setMagneticTrack(values[which]);
						break;
					}
					break;
				case 3:
					if (which == 2) {
						inputMethod(INPUT_METHOD_SEPARATOR);
					} else {
						setMagneticTrackSeparator((char) (values[which]));
					}
					break;
				}

				dialog.cancel();
			}
		})
		.setNegativeButton("Cancel",new DialogInterface.OnClickListener(){
				public void onClick(DialogInterface dialog,int which) {
						dialog.cancel();
				}
		})
		.create()
		.show();
	}
	
	/** Show decoding method settings dialog*/
	protected void setDecodingMethodReview() {
		// The values sit at the same indices that onReceive maps reply bytes to, so the reader's
		// current setting appears checked.
		int[] mValues = new int[] { 0x30, 0x31,
				0x32, 0x33,
				0x34 };
		String[] mNames = new String[] { "Raw Data Decoding in Both Directions, send out in ID TECH mode",
				"Decoding in Both Directions",
				"Moving stripe along head in direction of encoding",
				"Moving stripe along head against direction of encoding",
				"Raw Data Decoding in Both Directions, send out in other mode" };
		settings(mContext, mNames, mValues, 6);
	}
	
	/** Show track prefix setting dialog*/
	public void setTrackPrefixReview() {
		// Cleared because these dialogs are not opened from a reply and have no current setting to
		// show.
		mCheckedItem = -1;
		int[] mValues = new int[] { 0,
				1, 2 };
		String[] mNames = new String[] { "Track1", "Track2", "Track3" };
		settings(mContext, mNames, mValues, 1);
	}
	
	/** Show track suffix setting dialog*/
	public void setTrackSuffixReview() {
		mCheckedItem = -1;
		int[] mValues = new int[] { 0,
				1, 2 };
		String[] mNames = new String[] { "Track1", "Track2", "Track3" };
		settings(mContext, mNames, mValues, 0);
	}
	
	/** Show encryption setting dialog*/
	protected void setEncryptionReview() {
		int[] mValues = new int[] { 0x32, 0x31 };
		String[] mNames = new String[] { "Enable AES Encryption","Enable TDES Encryption" };
		settings(mContext, mNames, mValues, 10);
	}
	
	/**Show key management type setting dialog*/
	protected void setKeyManagementTypeReview() {
		int[] mValues = new int[] { 0x30, 0x31 };
		String[] mNames = new String[] { "Fix Key", "" };
		settings(mContext, mNames, mValues, 8);
	}

	/**Show magnetic track setting dialog*/
	protected void setMagneticTrackReview() {
		int[] mValues = new int[] { 0x30, 0x31, 0x32, 0x33, 0x34, 0x35, 0x36,
				0x37, 0x38, 0x39 };
		String[] mNames = new String[] { "Any Track",
				"Require Track 1 Only", "Require Track 2 Only",
				"Require Track 1 and Track 2", "Require Track 3 Only",
				"Require Track 1 and Track 3", "Require Track 2 and Track 3",
				"Require All Tracks", "Any Track 1 and 2", "Any Track 2 and 3" }; 
		settings(mContext, mNames, mValues, 2);
	}

	/**Show magnetic track separator setting dialog*/
	protected void setMagneticTrackSeparatorReview() {
		// Row 0 sends 13 (0x0D) and row 1 sends 0. The 1 at row 2 is never sent, because settings
		// opens the one-character input for that row.
		int[] mValues = new int[] { 13, 0, 1 };
		String[] mNames = new String[] { "", "NONE(00h)", "Others" };
		settings(mContext, mNames, mValues, 3);
	}
	
	/**Show terminator setting dialog*/
	protected void setTerminatorReview() {
		int[] mValues = new int[] { 13, 0, 1 };
		String[] mNames = new String[] { "", "NONE(00h)", "Others" };
		settings(mContext, mNames, mValues, 7);
	}
	
	/**
	 * Returns a fixed version string without querying the reader.
	 */
	public String reviewSDKVersion() {
		return "idtech-bluetooth-v1.61"; //SDK version
	}
}
