package com.norlalin.mobilereader;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.os.Environment;
import android.os.Process;
import android.util.Log;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import unnamed.PulseDecoder;

/**********************************************************************************************
 * MobileReaderRecorder : The thread that opens the Android microphone and records signals. When a certain duration of signal has been recorded,
 * it notifies the client program via a callback
 ***********************************************************************************************/
final public class MobileReaderRecorder implements Runnable
{
	/**
	 * At the 44100 Hz rate used in createRecorder this is one second of mono audio.
	 */
	final private static int BUFFLEN = 44100;				// How many PCM samples to store
	/**
	 * 4410 samples, so each read covers about 100 ms of audio at 44100 Hz.
	 */
	final static int READBUFLEN = BUFFLEN / 10;

	/**
	 * Static, so every instance shares these buffers. Valid samples in sampleBuffer run from 0 to
	 * writeOffset.
	 */
	private static short[] sampleBuffer = new short[BUFFLEN];
	private static short[] readBuffer = new short[READBUFLEN];
	
	private static String logTag = new String();

	private AudioRecord recorder = null;
	public int writeOffset = 0;
	private CallInterface callback = null;
	private Thread recordThread = null;
	private Thread callbackThread = null;
	
	private volatile boolean finished = false;

	/**
	 * Starts true. The record loop leaves its read loop when this is set, after its current
	 * read.
	 */
	private volatile boolean paused = true;

	private Object startLock = new Object();
	private Object callbackLock = new Object();
	private boolean startRequested = false;
	private boolean callbackPending = false;
	
	private volatile RecordStatus status = RecordStatus.BEGIN_RECEIVE;

	private static boolean debug;

	/**********************************************************************************************
	 * MobileReaderRecorder() - Constructor
	 ***********************************************************************************************/
	public MobileReaderRecorder(CallInterface cb)
	{
		this.writeOffset = 0;
		this.callback = cb;

		// Both threads start immediately. The record thread then blocks on startLock until
		// startCapture notifies it.
		recordThread = new Thread(this);
		callbackThread = new Thread(new CallbackDispatcher());
				
		recordThread.start();
		callbackThread.start();
	}
	
	/**********************************************************************************************
	 * logDebug(String msg) - Use this for debugging logs - 
	 ***********************************************************************************************/
	public static void logDebug(String msg)
	{
		if (debug)
		{
			Log.d(logTag, msg + '\n');
		}
	}
	
	/**********************************************************************************************
	 * configureLogging(String tag, boolean enabled) - A helper method to activate / deactivate
	 * this program's use of the android logging system and to set the log identifier
	 * 
	 * @param tag :     The string identifier to use for all logs
	 * @param enabled : Whether or not to log
	 ***********************************************************************************************/
	public static void configureLogging(String tag, boolean enabled)
	{
		if (enabled)
		{
			debug = true;
			// tag must be non-null when enabling, since length() is called on it. An empty tag
			// becomes "gd-seed" only in this branch.
			if (tag.length() < 1)
			{
				tag = "gd-seed";
			}
		}
		else
		{
			debug = false;
		}
		logTag = tag;
	}

	/**********************************************************************************************
	 * saveSamples(short[] samples, String name) - A helper function to save the current state of
	 * the sample buffer for manual inspection ala a debugger.
	 * @param samples : The short audio array to save.
	 * @param name : The filename with which to name the saved file
	 ***********************************************************************************************/
	private static void saveSamples(short[] samples, int writeLen, String name)
	{
		if (samples == null){
			logDebug("Buffer is NULL!");
			return;
		}

		String filePathDirs = new String(Environment.getExternalStorageDirectory().getAbsolutePath() + "/Android/data/gd-seed/debug_out/");
		try
		{
			// Two bytes per sample plus two trailing bytes that stay zero. For example, writeLen 3
			// gives 8 bytes.
			byte[] data = new byte[writeLen*2 + 2];

			int i, j;
			for (i = 0, j = 0; i < writeLen; i++, j+=2)
			{
				// Little-endian order, low byte first. For example, sample 0x1234 is written as
				// 0x34, 0x12.
				data[j+1] = (byte)((samples[i] >>> 8) & 0xFF);
				data[j] = (byte)(samples[i] & 0xFF);
			}

			String filePath = new String();
			filePath = filePathDirs + name;
			
			logDebug(filePath);

			File f = new File(filePath);

			// If the directory cannot be created, nothing is written and no error is reported.
			if (!f.getParentFile().exists())
			{
				if (!f.getParentFile().mkdirs())
				{
					return;
				}
			}
			if (!f.exists())
			{
				@SuppressWarnings("unused")
				boolean b = f.createNewFile();
			}

			OutputStream out = new FileOutputStream(filePath);
			try
			{
				out.write(data);
			}
			finally
			{
				out.close();
			}
		}
		catch (FileNotFoundException e)
		{
			e.printStackTrace();
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}
	}

	/**********************************************************************************************
	 * appendSamples(short[] samples, int start, int len) - A helper function which appends new
	 * signal data fresh from the microphone to any old stored signal data. Called during read loop.
	 * @param samples : The short array of PCM data to write
	 * @param start : The index from which to begin reading into the samples buffer
	 * @param len : The number of samples to read from samples[]
  	 ***********************************************************************************************/
	private boolean appendSamples(short[] samples, int start, int len)
	{
		// Some defensive programming checks
		if ((start < 0) || (len > MobileReaderRecorder.sampleBuffer.length) || (len < start))
		{
			// len is an end index, not a count: len - start samples are copied. With start 0 and
			// len 4410, 4410 samples are copied.
			return false;
		}
		
		// Nothing is copied unless the whole chunk fits. With 4410-sample reads the buffer is full
		// after 10 reads, and the 11th fails.
		if (((writeOffset) + (len - start)) > MobileReaderRecorder.sampleBuffer.length)
		{
			// If this occurs, return error.
			return false;
		}
		
		System.arraycopy(samples, start, MobileReaderRecorder.sampleBuffer, writeOffset, (len - start));
		writeOffset += len - start;
		
		return true;
	}

	/**********************************************************************************************
	 * createRecorder() - A helper function to create the recorder for this program
	 ***********************************************************************************************/
	private boolean createRecorder()
	{
		try
		{
			// The last argument is in bytes: 441000 bytes hold 220500 16-bit samples, about five
			// seconds at 44100 Hz.
			recorder = new AudioRecord(android.media.MediaRecorder.AudioSource.MIC, 44100, AudioFormat.CHANNEL_CONFIGURATION_MONO, AudioFormat.ENCODING_PCM_16BIT, 10 * BUFFLEN);
			logDebug("AudioRecord new +++++++");
		} catch (IllegalArgumentException e1)
		{
			e1.printStackTrace();
			logDebug("AudioRecord new +++++++ ERROR !");
		}
		
		if (recorder == null)
		{
			logDebug("<<<<<<<<<<<<<<<<AudioRecord is null>>>>>>>>>>>>>>!");
			return false;
		}

		// On failure the status callback gets RECODER_START_ERROR, and the record loop returns to
		// waiting for the next startCapture.
		if (recorder.getState() == AudioRecord.STATE_UNINITIALIZED)
		{
			recorder.release();
			recorder = null;
			logDebug("<<<<<<<<<<<<<<<<AudioRecord is UNINITIALIZED>>>>>>>>>>>>>>!");
			status = RecordStatus.RECODER_START_ERROR;
			synchronized (callbackLock)
			{
				callbackPending = true;
				callbackLock.notify();
			}
			return false;
		}
		else
		{
			return true;
		}
	}

	/**********************************************************************************************
	 * releaseRecorder() - A helper function to release the recorder 
	 ***********************************************************************************************/
	private void releaseRecorder()
	{
		stopRecording();
		if (recorder != null)
		{
			recorder.release();
			recorder = null;
		}
	}
	
	private void stopRecording()
	{
		if ((recorder != null) && (AudioRecord.RECORDSTATE_RECORDING == recorder.getRecordingState()))
		{
			recorder.stop();
		}
	}

	/**********************************************************************************************
	 * stopCapture() - A helper function to stop the current capture session.
	 ***********************************************************************************************/
	public void stopCapture()
	{
		logDebug("MobileReaderRecorder Stop");
		// Takes effect when the record thread finishes its current read.
		paused = true;
	}

	/**********************************************************************************************
	 * startCapture() - A helper function to start the recording of signals
	 ***********************************************************************************************/
	public boolean startCapture()
	{
		logDebug("MobileReaderRecorder Start");
		paused = false;

		synchronized (startLock)
		{
			// paused is cleared before the notify so the woken loop reads from the start. The
			// request is kept until the record thread takes it.
			startRequested = true;
			startLock.notify();
		}
		logDebug("MobileReaderRecorder Start End");
		return true;
	}

	/**********************************************************************************************
	 * getSampleBuffer() - A function to return a pointer to the internal buffer of sample data.
	 * This does not create a deep copy.
	 ***********************************************************************************************/
	public short[] getSampleBuffer()
	{
		// The same array the record thread writes into. Its contents keep changing while a capture
		// runs.
		return sampleBuffer;
	}

	/**********************************************************************************************
	 * shutdown() - A function to notify the recorder that it is finished with recording.
	 ***********************************************************************************************/
	public void shutdown()
	{
		stopCapture();
		synchronized (startLock)
		{
			finished = true;
			startLock.notify();
		}
		try
		{
			// Gives the record thread time to see paused after its current read, which covers
			// about 100 ms, before the recorder is released.
			Thread.sleep(150);
		} catch (InterruptedException e)
		{
			e.printStackTrace();
		}
		releaseRecorder();
	}

	/**********************************************************************************************
	 * saveRecording(String file) - Saves the recorded samples to the debug output folder
	 ***********************************************************************************************/
	public void saveRecording(String file){
			logDebug("Write --> " + file);
			saveSamples(sampleBuffer, writeOffset, file);
	}
	
	@Override
	protected void finalize() 
	{
		shutdown();
	}
	
	
	public interface CallInterface
	{
		public void call(RecordStatus status);
	}
	
	public enum RecordStatus
	{
		BEGIN_RECEIVE, RECEIVE_OK, BUF_OVERFLOW, RECODER_START_ERROR
	}
	
	@Override
	public void run()
	{
		Process.setThreadPriority(Process.THREAD_PRIORITY_AUDIO);
		boolean bCollection = false;
		int emptyDataTimes = 0;
		final int MAX_EMPTY_DATA_TIMES = 8;
		
		while (!finished)
		{
			try
			{
				logDebug("Wait ---> mSingal");
				synchronized (startLock)
				{
					while (!startRequested && !finished)
					{
						startLock.wait();
					}
					if (finished)
					{
						break;
					}
					startRequested = false;
				}
			} catch (InterruptedException e)
			{
				e.printStackTrace();
			}
	
			// The recorder is created on the first start and reused for later captures. Only
			// releaseRecorder frees it.
			if ((recorder != null) || createRecorder())
			{
				logDebug("Wakeup ....");
				try
				{
					recorder.startRecording();
				}
				catch (IllegalStateException e)
				{
					logDebug("startRecording Error xxxxxxxxxxxxxxxxxxxxxxxxxx!");
					e.printStackTrace();
					stopRecording();
					// Returns to waiting on startLock, so another startCapture is needed to retry.
					continue;
				}
				
				bCollection = false;
				// Each capture starts with an empty buffer and no signal seen.
				writeOffset = 0;
				
				try
				{
					while (true)
					{
						int writeLen = 0;
						writeLen = recorder.read(readBuffer, 0, readBuffer.length);
						
						// Zero or negative results (error codes) are skipped unless paused is
						// set.
						if ((writeLen < 1) && !paused)
						{
							continue;
						}
						
						if (paused)
						{
							stopRecording();
							break;
						}
						
						// Counts reads that returned data. A progress line is logged every ninth
						// such read.
						emptyDataTimes++;
						if(emptyDataTimes > MAX_EMPTY_DATA_TIMES){
							emptyDataTimes = 0;
							logDebug("Recording......");
						}
						
						// A full buffer ends the capture and is reported as RECEIVE_OK, not
						// BUF_OVERFLOW.
						if (!appendSamples(readBuffer, 0, writeLen))
						{
							logDebug("Receive Buf Flow +++");
							stopRecording();
							status = RecordStatus.RECEIVE_OK;
							synchronized (callbackLock)
							{
								callbackPending = true;
								callbackLock.notify();
							}
							break;
						}
						
						if (!bCollection)
						{
							// Until a signal is found the buffer holds the previous chunk plus
							// this one, so a signal straddling two reads is still seen. For
							// example, 4410 + 4410 = 8820 samples are checked.
							bCollection = PulseDecoder.containsSignal(sampleBuffer, 0, writeOffset);
							
							if (bCollection == false)
							{
								// No signal: keep only this chunk, so the next check spans it and
								// the following read.
								writeOffset = 0;
								appendSamples(readBuffer, 0, writeLen);
								writeOffset = writeLen;
							}
							else
							{
								logDebug("Recorder Begin +++ dataLength:" + writeLen);
								// Sent once per capture, when the signal is first detected. The
								// samples before it stay in the buffer.
								status = RecordStatus.BEGIN_RECEIVE;
								synchronized (callbackLock)
								{
									callbackPending = true;
									callbackLock.notify();
								}
							}
						}
						else
						{
							logDebug("Recording +++ dataLength:" + writeLen);
							// Only the latest chunk is searched for the end pulse.
							if(PulseDecoder.hasEndPulse(readBuffer, 0, writeLen)){
								logDebug("Recorder End +++++++++++++++++++++++ ");
								stopRecording();
								status = RecordStatus.RECEIVE_OK;
								synchronized (callbackLock)
								{
									callbackPending = true;
									callbackLock.notify();
								}
								break;
							}
						}
					}
				}
				catch (Exception e1)
				{
					e1.printStackTrace();
					status = RecordStatus.RECODER_START_ERROR;
					synchronized (callbackLock)
					{
						callbackPending = true;
						callbackLock.notify();
					}
				}
				// Stops but keeps the recorder allocated for the next capture.
				stopRecording();
			}
		}
		synchronized (callbackLock)
		{
			callbackLock.notify();
		}
	}
	
	/**
	 * Callbacks run on this thread, not the record thread. status is read at wake-up time, so if
	 * two notifies arrive before it runs, only the later status is delivered. A notify sent while
	 * call() is running is delivered after it returns.
	 */
	class CallbackDispatcher extends Thread {
		@Override
		public void run() {
			while(true)
			{
				logDebug("mCallback Wait ....");
				try
				{
					synchronized (callbackLock)
					{
						while (!callbackPending && !finished)
						{
							callbackLock.wait();
						}
						if (!callbackPending)
						{
							break;
						}
						callbackPending = false;
					}
				} catch (InterruptedException e)
				{
					e.printStackTrace();
				}
				
				logDebug("RecoderScaner Wakeup ");
				
				if(callback != null){
					callback.call(status);
				}
			}
		}	
	}
}
