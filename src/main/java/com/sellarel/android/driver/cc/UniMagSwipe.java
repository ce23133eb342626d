/*
 * Drives an audio-jack card reader through the uniMagReader library and relays its callbacks to
 * the Main screen. init checks microphone permission and builds the reader. It then either
 * connects with a stored profile or, one second later, starts auto-configuration with an XML file
 * copied out of raw resources; if that will not start, it loads the file in a background task
 * instead. Connect callbacks max the music volume and run a dotted "Connecting" countdown, and
 * connected sets _isReadyToStart. Card data then stops the swipe, posts status and signature
 * capture, and passes the track string to main.chargeCc.
 */
package com.sellarel.android.driver.cc;

import IDTech.MSR.XMLManager.StructConfigParameters;
import IDTech.MSR.uniMag.uniMagReader;
import IDTech.MSR.uniMag.uniMagReaderMsg;

import android.content.Context;
import android.media.AudioManager;
import android.os.AsyncTask;
import android.util.Log;

import com.sellarel.android.driver.Main;
import com.sellarel.android.driver.R;
import com.sellarel.android.driver.eventbus.event.UniMagConfigProfileEvent;
import com.sellarel.android.driver.utils.PermissionChecker;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.Objects;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;

public class UniMagSwipe  implements  uniMagReaderMsg, SwipeDevice {

	private AudioManager mAudioManager;
	/**
	 * Level saved by the first maxVolume call and written back by minVolume.
	 */
	private int mIntCurrentVolume;
	boolean tryingToConnect=false;


	private uniMagReader myUniMagReader = null;
	private boolean isInitialized = false;
	private String _strMSRData = null;
	private static boolean _bCheckedSaveLogItem = false;
	private boolean _isReadyToStart = false;
	/**
	 * Keeps repeated maxVolume calls from overwriting the saved level with the maximum.
	 */
	private boolean volumeIsMaxed = false;
	/**
	 * Ticks left in the connect countdown, decremented by the timer task.
	 */
	private int connectCount=0;	
	private String connectMsg;
	private Timer connectTimer;
    private Main main;

    private void maxVolume()
	{
		// The level is saved only while not maxed, so minVolume can still restore the level from
		// before the first raise.
		if(!volumeIsMaxed)
		{
			mIntCurrentVolume = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
		}
      	// Flags 0 sets the maximum without showing the volume panel.
      	mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC,mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC),0);
		volumeIsMaxed=true;

	}
	
	private void minVolume()
	{
		// Restores the level saved by maxVolume; nothing to restore before any maxVolume call.
		if(!volumeIsMaxed)
			return;
		mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC,mIntCurrentVolume,0);
		volumeIsMaxed=false;
	}

    @Override
    public void init(Main main) {
        this.main = main;

        // will init on first call
        isInitialized =true;


        mAudioManager = main.audio;
        // The permission result replaces the earlier true, so without microphone permission
        // nothing is set up and every startSwipeCard calls init again.
        isInitialized =PermissionChecker.Companion.checkMickPermission(this.main);

        if(isInitialized)
        {
            StructConfigParameters profile = this.main.getUniMagConfigProfile();
            //set up the reader
            setupUniMagReader(main);
            // A saved profile skips auto-configuration and connects directly.
            if(profile!=null)
            {
                connectWithProfile(profile);
            }
            else
            {
                //didn't have a profile, so auto config after a short delay
                main.postDelayed(()-> {
                    String strConfigFile = null;
                    try {
                        strConfigFile = getUnimagXMLConfigFileFromRaw();
                        // A null path makes startAutoConfig and the fallback task run without the
                        // copied XML file.
                        if (!isFileExist(strConfigFile))
                            strConfigFile = null;

                        // When auto-config refuses to start, the XML is loaded in the background,
                        // and isInitialized is cleared so the next startSwipeCard runs init again.
                        if (!myUniMagReader.startAutoConfig(strConfigFile, true)) {
                            InitReaderSetupTask task = new InitReaderSetupTask();
                            task.execute(strConfigFile);
                            isInitialized =false;
                        }
                    }
                    catch (Exception e) {
                        // Any failure here also clears isInitialized so init is retried later.
                        isInitialized =false;
                    }
                },1000);

            }


        }

    }

    private void setupUniMagReader( Context ctx) {
            // init can run more than once, so any earlier reader is unregistered and released
            // before a new one is made.
            if(myUniMagReader!=null){
                myUniMagReader.unregisterListen();
                myUniMagReader.release();
                myUniMagReader = null;
            }

            // Instantiate the reader and register with it
            myUniMagReader = new uniMagReader(this, ctx, uniMagReader.ReaderType.SHUTTLE);
            myUniMagReader.setVerboseLoggingEnable(false);
            myUniMagReader.setTimeoutOfSwipeCard(999999);
            myUniMagReader.registerListen();
            }


    private boolean isInitialized() {
        return isInitialized;
    }

    @Override
    public void startSwipeCard(Main main) {
        if(!isInitialized())
        {
            init(main);
        }

        // Readiness is set only by the delayed runnable in onReceiveMsgConnected and cleared on
        // disconnect.
        if(_isReadyToStart && myUniMagReader!=null) {
            processStartSwipeCard();
        }else{
            main.postNewSwipeStatus("Please Connect Reader to Swipe");
        }
    }

    @Override
    public void startSwipeReader() {

    }

    @Override
    public void stopSwipeCard(Main main) {
        if (myUniMagReader != null)
            myUniMagReader.stopSwipeCard();
    }

    @Override
    public void onDestroy(Main main) {
        if (myUniMagReader != null)
            myUniMagReader.release();
    }

    @Override
    public void onResume(Main main) {

        if (myUniMagReader != null) {
            if (_bCheckedSaveLogItem)
                myUniMagReader.setSaveLogEnable(true);
            else
                myUniMagReader.setSaveLogEnable(false);
        }
    }

    @Override
    public void onPause(Main main) {

    }

    @Override
    public void onReceiveMsgCardData(byte flagOfCardData, byte[] cardData) {
        // Swipes are ignored unless the swipe screen is showing.
        if(main ==null ||  myUniMagReader==null || !main.isOnSwipeScreen())
        {
            return;
        }

        // Bytes are decoded with the platform default charset. With bit 0x04 clear, the whole
        // payload is kept.
        if((flagOfCardData&0x04)==0x00)
        {
            _strMSRData = new String(cardData);
        }

        // With bit 0x04 set, text is cut at the first '?', so "AB12?XYZ" becomes "AB12".
        if((flagOfCardData&0x04)==0x04)
        {
            _strMSRData = new String(cardData);
            int index = _strMSRData.indexOf('?');
            if (index >= 0)
                _strMSRData = _strMSRData.substring(0, index); // truncate string at the '?' end sentinel
        }
        
        // The reader is stopped, the status and signature step is queued, and then the card data
        // is charged against the current job id.
        myUniMagReader.stopSwipeCard();
        main.post(doProcessCardToast);
        main.chargeCc(main.getJobId(),_strMSRData);
    }

    @Override
    public void onReceiveMsgAutoConfigProgress(int stage, double progress,
                                               String profileName) {

    }

    @Override
    public void onReceiveMsgFailureInfo(int bytesTransferred, String strMessage) {
    }

    @Override
    public void onReceiveMsgToSwipeCard() {
        if(main ==null) return;


        main.postNewSwipeStatus("Initializing swipe...");
        // The swipe prompt replaces "Initializing swipe..." one second later.
        main.mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                main.postNewSwipeStatus("Please Swipe Card, make sure your volume is turned to max.");

            }
        },1000);

    }

    @Override
    public void onReceiveMsgProcessingCardData() {
    }

    @Override
    public void onReceiveMsgTimeout(String strTimeoutMsg) {
        main.postNewSwipeStatus(strTimeoutMsg);
    }

    @Override
    public void onReceiveMsgDisconnected() {
        if(main ==null ||  myUniMagReader==null)
        {
            return;
        }
        // A disconnect clears readiness and restores the volume saved when connecting began.
        _isReadyToStart=false;
        tryingToConnect = false;
        minVolume();

        main.post(doUpdateStatus);
        main.postNewSwipeStatus("Please Connect Reader to Swipe");
        myUniMagReader.stopSwipeCard();

    }

    @Override
    public void onReceiveMsgToConnect() {
		if(main ==null)
        {
            return;
        }
    	tryingToConnect=true;
    	maxVolume();
        main.postNewSwipeStatus("Connecting");
        // With a period of 1000 ms and no initial delay, the first five ticks (count 5 to 1) show
        // "Connecting." through "Connecting.....". The sixth tick, at five seconds, shows the
        // reconnect message and stops.
        connectCount=6;
        connectMsg="Connecting";
        // Cancels any earlier countdown so only one timer updates the status.
        if(connectTimer!=null)
            connectTimer.cancel();
        // The task cancels this local timer, not connectTimer, so it stops its own timer even
        // after a later connect replaces the field.
        final Timer timer=new Timer();
        connectTimer=timer;
        connectTimer.scheduleAtFixedRate(new TimerTask(){   
            public void run(){
            	connectCount--;
            	connectMsg=connectMsg+".";
            	if(connectCount>0)
            	{
                    // Pads to 20 characters and swaps the spaces for non-breaking spaces;
                    // "Connecting." gets nine of them, so the text keeps a fixed width.
                    main.postNewSwipeStatus(String.format("%1$-20s",connectMsg ) .replace(" ", "\u00A0"));
            	}
            	else
            	{
						main.postNewSwipeStatus("Please Reconnect Reader and try again.");
		            	timer.cancel();
            	}
            }   
        }, 0, 1000);
    
    }

    @Override
    public void onReceiveMsgConnected() {
        if(main ==null ||  myUniMagReader==null)
        {
            return;
        }

        // After one second the countdown is cancelled, the reader is marked ready, and swiping
        // starts at once if the swipe screen is open.
        main.mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                connectTimer.cancel();
                tryingToConnect=false;
                _isReadyToStart=true;

                if(main.isOnSwipeScreen())
                {
                    processStartSwipeCard();
                }
            }
        },1000);
    }

    private void processStartSwipeCard() {

        // Starts the swipe on a new thread rather than on the caller's thread.
        new Thread(()-> {
            myUniMagReader.startSwipeCard();

        }).start();


    }

    @Override
    public void onReceiveMsgCommandResult(int commandID,
                                           byte[] cmdReturn) {
    }

    @Override
    public void onReceiveMsgSDCardDFailed(String errorMessage) {

    }

    @Override
    public void onReceiveMsgToCalibrateReader() {    }

    @Override
    public boolean getUserGrant(int state, String strMessage) {
        Log.d("getUserGrant:", strMessage);
        // Grants states 0, 1, 2 and 4; any other state, such as 3, is refused.
        return state== 0 ||
                state== 1 ||
                state== 2 ||
                state== 4;
    }

    @Override
    public void onReceiveMsgAutoConfigCompleted(
            StructConfigParameters profile) {
        main.postNewSwipeStatus("Connecting");
        // The new profile is posted on the default EventBus and used to connect right away.
        EventBus.getDefault().post(new UniMagConfigProfileEvent(profile));
        connectWithProfile(profile);
    }

    private void connectWithProfile(StructConfigParameters profile) {

        // The thread only posts back to main, so connectWithProfile runs wherever main.post
        // executes its runnables.
        new Thread(()->{
            main.post(() -> myUniMagReader.connectWithProfile(profile));
        }).start();

    }

    @Override
    public void onReceiveMsgAutoConfigProgress(int iPG) {
        main.postNewSwipeStatus("Initializing swipe...");
    }

    // asynctask to load the reader configuration from the XML file

    private class InitReaderSetupTask extends AsyncTask<String, Void, Void> {


        @Override
        protected Void doInBackground(String... params) {
            try {
                if (myUniMagReader != null) {
                    // params[0] is null when the copied XML file does not exist.
                    myUniMagReader.setXMLFileNameWithPath(params[0]);
                    myUniMagReader.loadingConfigurationXMLFile(true);
                }
            }catch (Exception e)
            {
                isInitialized =false;
            }
            return null;
        }
    }

    private String getUnimagXMLConfigFileFromRaw() {
        String strFileName = null;
        if(main== null)
            return null;
        try {
            // read the xml file from raw
            InputStream inputStream = main.getResources().openRawResource(R.raw.unimagconfig);
            // The buffer is sized from available() and filled by a single read.
            byte[] buffer = new byte[inputStream.available()];
            inputStream.read(buffer);
            inputStream.close();

            // copy it into the app's files directory
            main.deleteFile("unimagconfig.xml");
            FileOutputStream outputStream = main.openFileOutput("unimagconfig.xml", Context.MODE_PRIVATE);
            outputStream.write(buffer);
            outputStream.close();

            File fileDir = main.getFilesDir();
            // Builds the path of the app files directory from its parent and name. Any exception
            // leaves the result null.
            String strFilePath = fileDir.getParent() + File.separator + fileDir.getName();
            strFileName = strFilePath + File.separator + "unimagconfig.xml";
        } catch (Exception e) {
            e.printStackTrace();
        }

        return strFileName;
    }

    private boolean isFileExist(String fileString) {
        if (fileString==null)
            return false;

        File f = new File(fileString);
        if(!f.exists())
            return false;

        return true;
    }

    private Runnable doUpdateStatus = new Runnable() {
        public void run(){
            if(main ==null)
            {
                return;
            }

            // Chooses the prompt from readiness; it is posted after a disconnect.
            if(!_isReadyToStart) {
                main.setSwipeStatus("Please Connect Reader to Swipe");
            }
            else{
                main.setSwipeStatus("Please Swipe Card, make sure your volume is turned to max.");
            }
        }
    };

    private Runnable doProcessCardToast = new Runnable() {
        public void run(){
            try {
                if(main ==null)
                {
                    return;
                }
                // Moves to signature capture only while the reader is marked ready; exceptions are
                // printed and not thrown.
                if (_isReadyToStart) {
                    main.setSwipeStatus("Card Processed");
                    main.startSignatureCapture();
                }
            }
            catch(Exception e)
            {
                e.printStackTrace();
            }
        }
    };

}
