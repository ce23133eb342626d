/*
 * Adapts a card reader library to the PGSwipeDevice contract by implementing its message callbacks
 * and mapping each one to _strMsg, the shared status flags and listener events. InitializeReader
 * creates and registers the reader. It then starts a background thread that downloads a device
 * configuration XML into app-private storage if none is cached and hands its path to the reader.
 * The card-data and timeout callbacks restart swiping, or end it, depending on alwaysAcceptSwipe
 * and the timeout flag. stopSwipeController cancels, unregisters and releases the reader, while
 * restartSwipeController only registers again.
 */
package com.EvbeVan.PaymentGateway;

import IDTech.MSR.XMLManager.StructConfigParameters;
import IDTech.MSR.uniMag.uniMagReader;
import IDTech.MSR.uniMag.uniMagReaderMsg;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

public class PGSwipeUniMag extends PGSwipeDevice implements uniMagReaderMsg 
{
	/**
	 * True only after setSwipeTimeout got a positive value; decides whether a reader timeout ends
	 * swiping or restarts it.
	 */
	private boolean	timeout;
	private	boolean	alwaysAcceptSwipe;
	private boolean	activateReaderOnConnect;
	private uniMagReader myUniMagReader = null;
	/**
	 * Set by updateCompatableDeviceList so the next getXML run deletes and redownloads the cached
	 * file; getXML clears it afterwards.
	 */
	private boolean	updateXml = false;
	
	public PGSwipeUniMag()
	{
  		
	}

	/**
	 * Replaces the listener that every callback below dereferences.
	 */
	void setListener(PGSwipeController.SwipeListener delegate) {
		this.listener = delegate;
	}
	
	public	void	InitializeReader(Context ctx)
	{
		context		=	ctx;
		deviceType	=	SwipeDevice.UNIMAG;
		
		// The reader is created once and reused across repeated InitializeReader calls.
		if (myUniMagReader == null)
		{
			myUniMagReader	=	new uniMagReader(this,context);
		}
		
		myUniMagReader.setVerboseLoggingEnable(false);
		myUniMagReader.unregisterListen();
		myUniMagReader.registerListen();
	
		// The download runs off the calling thread, so the reader gets its XML path only when that
		// thread finishes, after the assignments below.
		Thread	t	=	new	Thread(getXML);
		t.start();
		// Requires myUniMagReader to exist; 0 resets the reader to 30 seconds and turns timeout
		// reporting off.
		setSwipeTimeout(0);
		alwaysAcceptSwipe		=	true;
		activateReaderOnConnect	=	true;
		_strMsg					=	"Swipe Device Initialized";
		isReadyForSwipe			=	false;
		isConnected				=	false;
		isActivated				=	false;
	}

	private Runnable getXML = new Runnable() 
	{
		public void run() 
		{
			// On a forced update the cached file is deleted first, so the next check downloads it
			// again.
			if (doesFileExist("unimagAndroidDevices.xml") && updateXml)
			{
				context.deleteFile("unimagAndroidDevices.xml");
			}
			
			if (!doesFileExist("unimagAndroidDevices.xml"))
			{
		        try 
		        {
					URL xmlLocation = new URL("https://secure.payments.example/merchants/resources/unimagAndroidDevices.xml");
			        HttpClient client = new DefaultHttpClient();
			        // 15-second socket timeout; any failure, including a non-2xx status, is caught
			        // below and only printed.
			        client.getParams().setIntParameter("http.socket.timeout", 15000);
			        HttpGet get = new HttpGet(xmlLocation.toString());
			        HttpResponse responseGet = client.execute(get);
			        // Integer division accepts any 2xx code, e.g. 204 / 100 = 2, while 404 / 100 =
			        // 4 throws.
			        if (responseGet.getStatusLine().getStatusCode() / 100 != 2)
			        {
			        	throw new IOException("Unexpected status " + responseGet.getStatusLine().getStatusCode());
			        }
			        HttpEntity resEntity = responseGet.getEntity();    
					String xmlText = EntityUtils.toString(resEntity);
	
					FileOutputStream fOut = context.openFileOutput("unimagAndroidDevices.xml",Context.MODE_PRIVATE); 
					try
					{
						fOut.write(xmlText.getBytes()); 
					}
					finally
					{
						fOut.close();
					}
	
				} 
		        catch (MalformedURLException e) 
		        {
					e.printStackTrace();
				} 
		        catch (ClientProtocolException e) 
				{
					e.printStackTrace();
				}
		        catch (IOException e) 
				{
					e.printStackTrace();
				}
			}
	        // The path is rebuilt from the files directory's parent and name plus the file name,
	        // and it is set on the reader even when the download failed.
	        File f = context.getFilesDir();
			String	appPath = f.getParent() +File.separator+ context.getFilesDir().getName();
			appPath = appPath+File.separator+"unimagAndroidDevices.xml";
			if (updateXml)
			{
				updateXml = false;
			}
			myUniMagReader.setXMLFileNameWithPath(appPath);
			myUniMagReader.loadingConfigurationXMLFile(false);
		}
	};

	/**
	 * Scans the app files directory for an exact name match; a null name gives false.
	 */
	private	boolean	doesFileExist(String fileName)
	{
		if (fileName==null) return false;
		
		boolean fileFlag  = false;

		File files[] = context.getFilesDir().listFiles();

		for(int i=0;i<files.length;i++)
		{
			if(files[i].getName().equals(fileName))
			{
				fileFlag=true;
			}
		}

		return fileFlag;
	}
	
	  
	/**
	 * Type 0 reports a connection and returns activateReaderOnConnect, so false declines
	 * activation; types 1, 2 and 4 are granted and any other type is refused.
	 */
	public boolean	getUserGrant(int grantType,String message) 
	{
		boolean result	=	false;
		
		switch (grantType) 
		{
		case 0:
			_strMsg = "Reader Connected.";
			isReadyForSwipe	=	false;
			isConnected		=	true;
			isActivated		=	false;
			listener.onDeviceConnected(this);
			result	=	activateReaderOnConnect;
			break;
			
		case 1:
		case 2:
		case 4:
			result = true;
			break;
			
		default:
			break;
		}
		
		return result;
	}

	public void onReceiveMsgCardData(byte flag, byte[] cardData)
	{
		PGUnimagPacket	unimagPacket	=	new	PGUnimagPacket();
		
		// The text copy uses the platform default charset; both copies are set before
		// parseCardData runs.
		unimagPacket._strMSRData	=	new String(cardData);
		unimagPacket._MSRData		=	cardData;
		_strMsg						=	"Card Swiped.";
		isReadyForSwipe				=	false;
		isConnected					=	true;
		isActivated					=	true;
		unimagPacket.parseCardData();
		listener.onSwipedCard(unimagPacket.card,this);

		// With alwaysAcceptSwipe a new swipe starts at once and the listener sees REFRESHING;
		// otherwise swiping stops with SWIPE_DONE.
		if (alwaysAcceptSwipe)
		{
			listener.onDeviceUnreadyForSwipe(this,ReasonUnreadyForSwipe.REFRESHING);
			myUniMagReader.startSwipeCard();
		}
		else
		{
			listener.onDeviceUnreadyForSwipe(this,ReasonUnreadyForSwipe.SWIPE_DONE);
			myUniMagReader.stopSwipeCard();
		}		
	}

	public void onReceiveMsgCommandResult(int commandID, byte[] cmdReturn) 
	{}
	
	public void	onReceiveMsgConnected()
	{
		_strMsg					=	"Reader Connected.";
		isReadyForSwipe			=	false;
		isConnected				=	true;
		isActivated				=	true;
		listener.onDeviceActivationFinished(this);
		
		if (alwaysAcceptSwipe)
		{
			myUniMagReader.startSwipeCard();
		}
	}

	public void	onReceiveMsgDisconnected() 
	{
		_strMsg	=	"Reader Disconnected.";
	
		// Unready and deactivated events fire only if those states held; disconnected is reported
		// on every call.
		if (isReadyForSwipe)
		{
			isReadyForSwipe	=	false;
			listener.onDeviceUnreadyForSwipe(this,ReasonUnreadyForSwipe.DISCONNECTED);
		}
		
		if (isActivated)
		{
			listener.onDeviceDeactivated(this);
		}
		
		isConnected		=	false;
		listener.onDeviceDisconnected(this);
	}

	public void	onReceiveMsgFailureInfo(int errorMsgID, String errMsg)
	{
		_strMsg	=	"Failure: " +errorMsgID +": " +errMsg;
	}

	public void	onReceiveMsgTimeout(String timeoutMsg)
	{
		// Swiping ends only when a positive timeout was set and alwaysAcceptSwipe is off;
		// otherwise it restarts, e.g. after setSwipeTimeout(0) each 30-second expiry just restarts
		// the swipe.
		if (timeout && !alwaysAcceptSwipe)
		{
			_strMsg			=	timeoutMsg;
			isReadyForSwipe	=	false;
			isConnected		=	true;
			isActivated		=	true;
			listener.onDeviceUnreadyForSwipe(this,ReasonUnreadyForSwipe.TIMED_OUT);
		}
		else
		{
			listener.onDeviceUnreadyForSwipe(this,ReasonUnreadyForSwipe.REFRESHING);
			myUniMagReader.startSwipeCard();
		}
	}

	public void	onReceiveMsgToConnect() 
	{
		_strMsg	=	"Powering up unimag...";
	}
	
	public void	onReceiveMsgToSwipeCard()
	{
		_strMsg			=	"Please Swipe Card.";
		isReadyForSwipe	=	true;
		isConnected		=	true;
		isActivated		=	true;
		listener.onDeviceReadyForSwipe(this);
	}

	
	public void	onReceiveMsgAutoConfigCompleted(StructConfigParameters profileList)
	{
		//	Do nothing.
	}
	
	public void	onReceiveMsgAutoConfigProgress(int progressValue)
	{
		//	Do nothing.
	}
	
	public void onReceiveMsgAutoConfigProgress(int		progressValue,
			double		totalTime,
			String		stateInfo)
	{
		//	Do nothing.
	}
	
	public void onReceiveMsgSDCardDFailed(String data)
	{
		//	Do nothing.
	}

	public boolean	setSwipeTimeout(int	timeoutSeconds)
	{
		boolean	result		=	false;
		
		// A negative value changes nothing and returns false.
		if (timeoutSeconds > 0)
		{
			result	=	myUniMagReader.setTimeoutOfSwipeCard(timeoutSeconds);
			timeout	=	true;
		}
		else if (timeoutSeconds == 0)
		{
			result	=	myUniMagReader.setTimeoutOfSwipeCard(30);	//	Need to reset the default.
			timeout	=	false;
		}
		
		return result;
	}
	
	public void		setAlwaysAcceptSwipe(boolean alwaysAccept)
	{
		alwaysAcceptSwipe	=	alwaysAccept;
	}
	
	public void		setActivateReaderOnConnect(boolean activate)
	{
		activateReaderOnConnect = activate;
	}
	
	public boolean	requestSwipe()
	{
		return myUniMagReader.startSwipeCard();
	}

	public void		cancelSwipeRequest()
	{	
		// Only a running swipe is stopped and reported as CANCELED; otherwise the call does
		// nothing.
		if (myUniMagReader.isSwipeCardRunning())
		{
			myUniMagReader.stopSwipeCard();
			isReadyForSwipe	=	false;
			listener.onDeviceUnreadyForSwipe(this,ReasonUnreadyForSwipe.CANCELED);
		}
	}
	
	public void		stopSwipeController()	
	{
		_strMsg	=	"Device Stopped.";
		cancelSwipeRequest();
		// Order: cancel, unregister, report deactivation, release, then report disconnection only
		// if connected.
		myUniMagReader.unregisterListen();
		
		if (isActivated)
		{
			isActivated	=	false;
			listener.onDeviceDeactivated(this);
		}
		
		myUniMagReader.release();

		if (isConnected)
		{
			isConnected	=	false;
			listener.onDeviceDisconnected(this);
		}
	}

	public void		restartSwipeController()
	{
		// Only registers again; no swipe is started until requestSwipe or a connect callback.
		myUniMagReader.registerListen();
	}

	public	String	getDefaultMsg()
	{
		return _strMsg;
	}

	public void updateCompatableDeviceList()
	{
		// The flag is set before the thread starts, so that run deletes the cached file.
		updateXml = true;
		Thread t = new Thread(getXML);
		t.start();
	}
}
