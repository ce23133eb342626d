/*
 * Runs the reader's audio link. A background recording thread feeds microphone samples to a wave
 * parser, which hands each decoded packet back through processParsedData into a list shared with
 * callers. recordPlayDecode plays a command, then waits on a monitor until the recording thread
 * signals new packets, passing the list to a ResponseProcessor until it accepts one or the timeout
 * passes. The caller then calls notifyTaskFinished, which clears the list and releases the
 * recording thread from its short pause. setConfig must get a non-null config before the recording
 * thread or recordPlayDecode runs. Card-seat notification packets are taken out before they reach
 * the waiting task and are reported to the UniPayReaderMsg instead.
 */
package com.zallatia.unipaysdk.io;

import android.content.Context;
import android.media.AudioManager;
import android.os.Build;

import com.zallatia.unipay.Common;
import com.zallatia.unipay.StructConfigParameters;
import com.zallatia.unipay.UniPayReaderMsg;
import com.zallatia.unipaysdk.UMLog;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * The parser calls back into processParsedData and soundDetected from inside parseWaveData, so
 * both run on the recording thread.
 */
public class IOManager implements RWaveParser.Client {
    private static final String TAG = "IOMan";
    final private Context _context;
    final private TonePlayer _tonePlayer;
    final private Player _player;
    final private Recorder _recorder;
    final private RWaveParser _rWaveParser;
    private String _rWaveParserLogPrefix;
    final protected UniPayReaderMsg _umrMsg;


    /**
     * A null context is rejected at once; a null umrMsg is accepted, but card-seat notifications
     * later call it. The parser starts with logging off, and the config stays null until
     * setConfig.
     */
    public IOManager(UniPayReaderMsg umrMsg, Context context) {
        if(context == null)
            throw new NullPointerException();

        _context = context;
        _umrMsg=umrMsg;
        _tonePlayer = new TonePlayer();
        _player = new Player();
        _recorder = new Recorder(context);

        _rWaveParser = new RWaveParser(this);
        _rWaveParser.setLog(false, false);
        // This value is a directory path plus the start of a file name; deleteLogs uses only its
        // parent directory, and saved logs append a timestamp to it.
        _rWaveParserLogPrefix = Common.getDir_externalOrSandbox(context).getAbsolutePath() + "/UniPayLog_";

        _cfg_config = null;
        _cfg_logging = false;
    }

    /**
     * Only these three parts are released; the recording thread and the parser are not touched
     * here.
     */
    public void release() {
        _tonePlayer.release();
        _player.release();
        _recorder.release();
    }

    /**
     * Decides whether setConfig restarts the recording thread after applying a new config.
     */
    boolean attached=false;

    public void setAttached(boolean b) {
        this.attached=b;
    }

    /**
     * A null config only clears the stored one and leaves a running recording thread alone.
     * Otherwise the thread is stopped first, so it never reads a config that is half applied. The
     * tone player gets the stored clone, while the player and recorder get the caller's object.
     */
    public void setConfig(StructConfigParameters config) {
        if(config == null) {
            _cfg_config = null;
        } else {
        	
            stopRecordThread();
            _cfg_config = config.clone();
            _tonePlayer.setConfig(_cfg_config);
            _player.setConfig(config);
            _recorder.setConfig(config);
            _rWaveParser.setSamplingRate(config.getFrequenceInput());
            _rWaveParser.setBaud(config.getBaudRate());
            // Changes one parser threshold setting for this single device model only.
            if(Build.MODEL.equalsIgnoreCase("samsung-sgh-i337")) {
                _rWaveParser.setSdThresholdResolve(true, false);
            }

            // The new thread calls _recorder.setConfig again with the stored clone before it
            // starts recording.
            if(attached){
                startRecordThread();

            }
        }
    }

    /**
     * Returns a clone so callers cannot change the stored config, or null when none has been set.
     */
    public StructConfigParameters getConfigCopy() {
        return _cfg_config != null ? _cfg_config.clone() : null;
    }

    private boolean _cfg_logging;
    /**
     * The flag decides whether wave logs are saved, both on a timeout in recordPlayDecode and when
     * the recording thread sees data.
     */
    public void setSaveLog(boolean save) {
        _cfg_logging = save;
        _rWaveParser.setLog(save, false);
    }

    /**
     * Counts matching files rather than successful deletions, because delete's result is ignored.
     * For example, a folder holding UniPayLog_a.wav, IDT_UniPay_Log.txt and other.wav gives 2.
     * Returns 0 when the folder is missing or cannot be listed.
     */
    public int deleteLogs() {
    	int i = 0;
    	File fp= new File(_rWaveParserLogPrefix);
    	File fd=fp.getParentFile();
    	
        File f = null;
        if (fd != null && fd.isDirectory()) {
        	File[] files = fd.listFiles();
        	for(int j = 0; files != null && j < files.length; j++ ) {
                f = files[j];
        		if( (f.getName().endsWith(".wav")) && (f.getName().startsWith("UniPayLog_")) ){
                    f.delete();
                    i++;
                }
        		if( (f.getName().endsWith(".txt")) && (f.getName().startsWith("IDT_UniPay_Log")) ){
                    f.delete();
                    i++;
                }
        	}
        }
		return i;
    }

    public void setDeviceMediaVolumeToMax() {
    	float adjustedVolume=0;
    	// The float adjustment is cut to an int, so 2.7 becomes 2; with no config the offset is 0
    	// and the volume goes to full.
    	if(_cfg_config!=null) adjustedVolume=_cfg_config.getVolumeLevelAdjust();
    	setDeviceMediaVolumeToMaxMinusArg((int) adjustedVolume);
    }
    
    /**
     * Negative offsets are treated as 0. With a maximum of 15 and an offset of 3, the music stream
     * is set to 12. Flags of 0 show no volume UI, and nothing is set when the level already
     * matches.
     */
    public void setDeviceMediaVolumeToMaxMinusArg(int minusAmount) {
        AudioManager audioManager = (AudioManager) _context.getSystemService(Context.AUDIO_SERVICE);
        if(minusAmount <= 0) minusAmount = 0;
        int x = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC) - minusAmount;

        int curVolumeLevel=audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        if(curVolumeLevel != x)
            audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, x, 0);
    }
    
    public TonePlayer getTonePlayer() { return _tonePlayer; }

    // ++++ record-play-decode

    public enum RPDStatus { PARSED, TIMEDOUT, CANCELED, FAILED }
    public interface ICancel { public boolean isCanceled(); }

    /**
     * processResponse runs on the waiting thread while it holds the shared list's lock.
     * processSound runs on the recording thread through soundDetected.
     */
    public interface ResponseProcessor {
        // return true iff got and should use parsed data
        // return    false iff should continue looking for more parsed data
        public boolean processResponse(List<byte[]> resp);
		public void processSound();
    }

    public static class RPDResult {
        /**
         * For PARSED results this is the shared list itself, so a later notifyTaskFinished empties
         * it. It is null for every other status.
         */
        public List<byte[]> data;
        public boolean      packetDetected;
        public RPDStatus    status;
        public byte[]       lastMatch; // set by matches
        public boolean isParsed() { return status == RPDStatus.PARSED; }
        public boolean isTimedOut() { return status == RPDStatus.TIMEDOUT; }
        public boolean isCanceledOrFailed() { return status == RPDStatus.CANCELED || status == RPDStatus.FAILED; }
        /**
         * Throws unless data is set, which means unless the status is PARSED. Only the first
         * matching entry is kept in lastMatch.
         */
        public boolean matches(String textCommand) { // sets lastMatch
            if(data == null) throw new RuntimeException("no parsed data");
            for(byte[] c : data)
                if(Common.bytesMatch(c, textCommand)) {
                    lastMatch = c;
                    return true;
                }
            return false;
        }
        public boolean matches(byte[] bytesCommand) { // sets lastMatch
            if(data == null) throw new RuntimeException("no parsed data");
            for(byte[] c : data)
                if(Arrays.equals(c, bytesCommand)) {
                    lastMatch = c;
                    return true;
                }
            return false;
        }
    }

    /**
     * Blocks the caller until the processor accepts the parsed packets, the wait is canceled, or
     * the timeout passes. A running recording thread must already have created the shared list.
     * For example, 1.5 seconds becomes 1500 ms. A zero timeout makes wait(0) block until some
     * notify arrives.
     */
    public RPDResult recordPlayDecode(final byte[] playCommand,
                                      final double decodeTimeoutSeconds,
                                      final ICancel cancel,
                                      final ResponseProcessor responseProcessor,
                                      final boolean forceSleepBeforePlay,
                                      final boolean forceSetVolume,
                                      final boolean enablePlay) {

        if(_cfg_config == null) throw new IllegalStateException("not configured");

        boolean timedOut = false;
        boolean exceptionOccurred = false;
        // If cancel already reports true, nothing is played or waited on and the result is
        // CANCELED.
        boolean isCanceled = cancel.isCanceled();
        Common.strTimeCost+="\r\nrecordPlayDecode beging time = " + Common.getTimeInfoMs(Common.beginTimeEachCmd) + " s. ";
        if(!isCanceled) {
            try {
                _rWaveParser.logClear(); _rWaveParser.logBegin();
                Common.strTimeCost+="\r\nrecordPlayDecode record time = " + Common.getTimeInfoMs(Common.beginTimeEachCmd) + " s. ";


                if(playCommand != null) {
                    // When the config's ForceHeadsetPlug is 1, playback is delayed by 700 ms.
                    if (_cfg_config.getForceHeadsetPlug() == 1) {
                        try { Thread.sleep(700); } catch (InterruptedException e) {
                            UMLog.w(TAG, "wait before play interrupted");
                        }
                    }
                    if (enablePlay)
                        _player.startPlayingCommand2(playCommand);
                    // The volume is raised after playback has started, not before.
                    if(forceSetVolume)
                    	setDeviceMediaVolumeToMax();
                }

                // Published so soundDetected can forward sound events; it is reset to null before
                // returning.
                _rpd_responseProcessor = responseProcessor;
                
                if(cancel.isCanceled()) {
                    isCanceled = true; 
                }

                long decodeTimeoutMs = (long) (decodeTimeoutSeconds * 1000);

                // Starting the flag at isCanceled skips the wait loop entirely when cancel fired
                // during playback.
                boolean response_found=isCanceled;
                long decodeTaskStartTime = System.currentTimeMillis();


                while (!response_found) {
                	
                    try {
                        if (mutexNotifyDataReady != null) {
                            synchronized (mutexNotifyDataReady) {
                                UMLog.i(TAG, "*>>>>>wait here to get resp... ");
                                // Woken by the recording thread, notifyIoManager, the 0x11 card
                                // notification, or the timeout. The force-terminate flag is reset
                                // once it has been read, so it ends only this one wait.
                                mutexNotifyDataReady.wait(decodeTimeoutMs);
                                UMLog.i(TAG, "<<<<<<<get resp, waited " + Common.getTimeInfoMs(decodeTaskStartTime) + " s. (timeLimit=" + decodeTimeoutMs + ")");
                        	
                                if(isForceTerminateTask){
                                	isForceTerminateTask=false;
                                	isCanceled=true;
                                    break;
                                }
                                	
                                if(cancel.isCanceled()) {
                                	isCanceled=true;
                                    break;
                                }
                        	
                            }
                        }else{
                            Thread.sleep(30);
                        }
                    } catch (InterruptedException e) {
                    }
                    // The deadline is checked before the list, so a packet accepted on the last
                    // pass still clears timedOut.
                    if(System.currentTimeMillis() - decodeTaskStartTime >= decodeTimeoutMs) {
                        response_found = true;
                        timedOut = true;
                    }

                    // The list is not cleared here. If the processor returns false, the entries
                    // stay and are shown again together with later ones.
                    synchronized (_rpd_responseParseResults) {
                        if (!_rpd_responseParseResults.isEmpty()) {
                            if (responseProcessor.processResponse(_rpd_responseParseResults)) {
                                response_found = true;
                                timedOut = false;
                            }
                        }
                    }
                }
            } catch(Exception ex) {
                // Any exception ends the wait; it gives FAILED unless a cancel was already
                // recorded.
                UMLog.e(TAG, ex.toString());
                exceptionOccurred = true;
            } finally {
            	if(enablePlay)
            		_player.stopCommand();

                // Only timed-out runs are saved here; runs that got data are saved by the
                // recording thread.
                if (_cfg_logging) {
                    if(timedOut) {
                        String prefix = _rWaveParserLogPrefix + new SimpleDateFormat("MM.dd_HH-mm-ss", Locale.US).format(new Date());
                        _rWaveParser.setLogFilePrefix(prefix);
                        UMLog.i(TAG, "_<timeout> saving wave at: " + prefix);
                        _rWaveParser.saveLoggedData();
                        _rWaveParser.logClear();
                    }
                }

            }
        }

        // For example, if both isCanceled and timedOut are true, the result is CANCELED.
        // packetDetected comes from the parser but is forced to true on PARSED.
        RPDResult rst = new RPDResult();
        rst.packetDetected = _rWaveParser.isPacketDetected();
        rst.data = null;
        if(isCanceled) rst.status = RPDStatus.CANCELED;
        else if(timedOut) rst.status = RPDStatus.TIMEDOUT;
        else if(exceptionOccurred || _rpd_responseParseResults.isEmpty()) rst.status = RPDStatus.FAILED;
        else { rst.status = RPDStatus.PARSED; rst.packetDetected = true; rst.data = _rpd_responseParseResults; }
        _rpd_responseProcessor = null;
        return rst;
    }

    /**
     * A new list is made each time a recording thread starts. It is shared by the parser callback,
     * the recording thread and the waiting task, which all lock the list itself.
     */
    private List<byte[]> _rpd_responseParseResults = null;
    private IOManager.ResponseProcessor _rpd_responseProcessor;

    /**
     * Set by the 0x11 card notification so the waiting task ends as canceled.
     */
    public boolean isForceTerminateTask=false;

    /**
     * The recording thread signals waiting tasks on the first monitor, and tasks signal the
     * recording thread on the second.
     */
    private Object mutexNotifyDataReady=new Object();
    private Object mutexNotifyTaskDown=new Object();
    
    /**
     * Lets outside code wake a waiting recordPlayDecode so it checks cancel and the list again.
     */
    public void notifyIoManager() {
    	
    	if(mutexNotifyDataReady!=null){
    		synchronized (mutexNotifyDataReady) {
	    		 
	    		mutexNotifyDataReady.notifyAll();
	    	
    		}
    	}
    }
    
    /**
     * Called after a result has been used. Without the clear, the next recordPlayDecode would also
     * see the old packets. Without the notify, the recording thread still resumes after its 300 ms
     * wait.
     */
    public void notifyTaskFinished(){
    	List<byte[]> results = _rpd_responseParseResults;
    	if(results!=null) synchronized (results) { results.clear(); }
        if(mutexNotifyTaskDown!=null){
    		synchronized (mutexNotifyTaskDown) {
    			UMLog.i(TAG, "Task finished, to notify the record thread continue.");
    			mutexNotifyTaskDown.notifyAll();
    	    	
    		}
    	}
    }
    // ---- record-play-decode

    // ++++ record thread

    volatile boolean isRecording=false;

    /**
     * The field is volatile, so the recording loop sees a stop set by another thread.
     */
    public boolean isRecording() {
        return isRecording;
    }

    RecordRunnable recordRunnable=null;

    /**
     * Any running thread is stopped and joined first, so this instance drives at most one
     * recording thread.
     */
    public void startRecordThread() {
        if(isRecording)
            stopRecordThread();

        isRecording=true;

        recordRunnable=new RecordRunnable();
        recordRunnable.start();
        
    }

    /**
     * After the flag is cleared, the loop ends at its next check, which can be up to a 250 ms poll
     * or a 300 ms wait away. The join is repeated until the thread is dead, even when the join is
     * interrupted.
     */
    public void stopRecordThread(){
        if(!isRecording)
            return;

        isRecording=false;
        try {
			Thread.sleep(200);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
        
        if(recordRunnable!=null){
            while(recordRunnable.isAlive()) {
                try {
                    UMLog.i(TAG, "recordRunnable.join");
                    recordRunnable.join();
                    UMLog.i(TAG, "recordRunnable.join ok");
                } catch (InterruptedException e) {
                    UMLog.i(TAG, "recordRunnable.join failed," + e.toString());
                }
            }
            recordRunnable=null;
        }
    }

    class RecordRunnable extends Thread {
        /**
         * Records until isRecording turns false, parsing each block of samples and waking waiting
         * tasks when packets appear.
         */
        public void run() {
            setName("Decode Background");

            boolean recorded = false;
            try {
                if (_cfg_config == null) throw new IllegalStateException("not configured");
                _recorder.setConfig(_cfg_config);
                _recorder.start();

                BlockingQueue<short[]> recq = _recorder.getDataQueue();

                // Purging before the new list is made keeps samples from an earlier run out of
                // this run's packets.
                _rWaveParser.purge();

                Common.strTimeCost += "\r\nrecordPlayDecode purge time = " + Common.getTimeInfoMs(Common.beginTimeEachCmd) + " s. ";

                _rpd_responseParseResults = new ArrayList<byte[]>();

                long decodeTaskStartTime = System.currentTimeMillis();

                // The five-second window only limits the poll logging. For example, at 12.3 s the
                // count is 2, so at most one line is logged for each new window.
                final long LONG_TIMEOUT = 5 * 1000;
                long longTimeoutCount = 0;


                while (isRecording()) {
                    short[] data;
                    try {
                        data = recq.poll(250, TimeUnit.MILLISECONDS);
                    } catch (InterruptedException ex) {
                        break;
                    }
                    {
                        long longTimeoutCount_now = (System.currentTimeMillis() - decodeTaskStartTime) / LONG_TIMEOUT;
                        if(longTimeoutCount < longTimeoutCount_now) {
                            longTimeoutCount = longTimeoutCount_now;
                            if(data != null)
                                UMLog.i(TAG, "recQ.poll, len = " + data.length + ",isRecording=" + isRecording());
                        }
                    }
                    // A null poll while still recording just polls again. Once recording stops,
                    // the loop ends even if samples are still queued.
                    if(data != null || !isRecording()) {
                        recorded = true;

                        if( !isRecording() || data==null) break;

                        _rWaveParser.parseWaveData(data, data.length);

                        // Non-empty means the parser added packets during this or an earlier block
                        // that no task has cleared yet.
                        if(!_rpd_responseParseResults.isEmpty()) {

                            boolean isNotified = false;
                            if (mutexNotifyDataReady != null) {
                                synchronized (mutexNotifyDataReady) {

                                    // If the filter found a card notification it has already
                                    // cleared the list, so no task is woken for it.
                                    if (!filterICCNotification(_rpd_responseParseResults)) {
                                        if (_cfg_logging) {
                                            String prefix = _rWaveParserLogPrefix + new SimpleDateFormat("MM.dd_HH-mm-ss", Locale.US).format(new Date());
                                            _rWaveParser.setLogFilePrefix(prefix);
                                            _rWaveParser.saveLoggedData();
                                            _rWaveParser.logClear();
                                        }
                                        UMLog.i(TAG, ">>>>to notify the waiting task get resp.");
                                        mutexNotifyDataReady.notifyAll();
                                        isNotified = true;

                                    }
                                }
                            }
                            if (isNotified) {
                                // An interrupt during this sleep reaches the outer catch and ends
                                // the thread.
                                Thread.sleep(10);
                                UMLog.i(TAG, ">>>>to wait task finished.");
                                long waitTimeBegin=System.currentTimeMillis();
                                if (mutexNotifyTaskDown != null) {
                                    synchronized (mutexNotifyTaskDown) {
                                        try {
                                            // Waits for notifyTaskFinished for at most 300 ms, so
                                            // recording never stalls for long even if no task
                                            // responds.
                                            mutexNotifyTaskDown.wait(300);
                                            UMLog.i(TAG, "<<<<record waited " + Common.getTimeInfoMs(waitTimeBegin) + " s. ");
                                        } catch (InterruptedException e) {
                                        }
                                    }

                                } else {
                                    try {
                                        Thread.sleep(30);
                                    } catch (InterruptedException e) {
                                    }
                                }

                            }

                        }
                    }
                }
            } catch(Exception ex) {
                UMLog.i(TAG, "record exception:" + ex.toString());
                ex.printStackTrace();
            } finally {
                // The recorder is stopped and released on every exit, whether the loop ended
                // normally or an exception was thrown.
                if(!recorded) UMLog.e(TAG, "No audio was recorded");
                _recorder.stop();
                _recorder.release();
            }
        }



    }


    
    private StructConfigParameters  _cfg_config;

    @Override
    public boolean processParsedData(byte[] data) {
        synchronized (_rpd_responseParseResults) {
            _rpd_responseParseResults.add(data);
        }
        return true;
    }

    @Override
    public void soundDetected() {
    	// The processor is read once into a local, so a concurrent reset to null cannot happen
    	// between the check and the call.
    	IOManager.ResponseProcessor processor = _rpd_responseProcessor;
    	if(processor != null) processor.processSound();
    }

    private boolean filterICCNotification(List<byte[]> rspData){
        // The list is shared with the task thread, so it is read and cleared under its lock.
        synchronized (rspData) { return filterICCNotificationLocked(rspData); }
    }

    /**
     * Accepts only frames that start with 2, end with 3, and are longer than 6 bytes. Bytes 1 and
     * 2 hold a length that must be 2 and equal the frame length minus 6, so only 8-byte frames
     * with 'N' at index 3 count. For example, 02 02 00 4E 01 xx xx 03 reports "ICC Card Seated."
     */
    private boolean filterICCNotificationLocked(List<byte[]> rspData){
        boolean isICCSeatedChanged=false;
        for(byte[] data:rspData) {

            if (data.length < 2||2!=data[0] || 3!=data[data.length-1] || data.length<=6)
                continue;

            // Little-endian: byte 1 is the low byte and byte 2 the high byte, so 02 00 gives 2.
            short value = (short) ((data[1] & 0xff) | (((short) (data[2] & 0xff)) << 8 & 0xff00));

            if(data.length==value+6 &&
                    value==2 && data[3]=='N'){

                UMLog.i(TAG,"ICCNotification: "+ Common.getHexStringFromBytes(data));
                switch (data[4]){
                    case 0:
                        _umrMsg.onReceiveMsgICCNotifyInfo(data, "ICC Card Not Seated.");
                        break;
                    case 1:
                        _umrMsg.onReceiveMsgICCNotifyInfo(data, "ICC Card Seated.");
                        break;
                    case 0x10:
                        _umrMsg.onReceiveMsgICCNotifyInfo(data, "ICC Card Not Seated and Power off ICC.");
                        break;
                    case 0x11:
                        isForceTerminateTask=true;
                        // This runs inside the recording thread's lock on that monitor, which
                        // notifyAll requires; the waiting task wakes and returns CANCELED.
                        mutexNotifyDataReady.notifyAll();
                        _umrMsg.onReceiveMsgICCNotifyInfo(data, "ICC Card Seated and Disable Swipe MSR Card");
                        break;

                    default:
                        _umrMsg.onReceiveMsgICCNotifyInfo(data, "ICC Card Seated status changed.");

                }
                isICCSeatedChanged=true;
                // Other packets in the same batch are dropped as well, and returning true stops
                // the recording thread from waking the task.
                _rpd_responseParseResults.clear();
                // the list being iterated was just cleared
                break;

            }
        }
        return isICCSeatedChanged;
    }
    
}
