/*
 * Adapts a card reader from the mobile reader library to the PGSwipeDevice contract. It turns
 * reader status callbacks into listener events and updates the shared _strMsg, isConnected,
 * isActivated and isReadyForSwipe state. InitializeReader registers a data callback that wraps
 * each ReaderStatus ordinal in an Intent and posts it to the main looper. There
 * IncomingCallServiceReceiver.onReceive is called directly rather than through a system broadcast.
 * A plug-in status opens the reader, and a decoded packet is either parsed into a card or treated
 * as a ready signal. With alwaysAcceptSwipe on, the reader is reopened after each decode or error;
 * requestSwipe, cancelSwipeRequest and stopSwipeController start and end that cycle by hand.
 */
package com.EvbeVan.PaymentGateway;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.norlalin.mobilereader.MobileReader;
import com.norlalin.mobilereader.MobileReader.CallInterface;
import com.norlalin.mobilereader.MobileReader.ReaderStatus;

import java.math.BigInteger;

public class PGSwipeIPS extends PGSwipeDevice
{
	  /**
	   * Reader handle shared by the receiver and the public methods; it is closed and reopened
	   * around each swipe cycle.
	   */
	  private	MobileReader 			mobileReader;
	  /**
	   * Null whenever statuses must be ignored: the posted Runnable checks it before dispatching,
	   * and endCallStateService clears it.
	   */
	  private	IncomingCallServiceReceiver	incomingCallServiceReceiver;
	  private static final String 		INTENT_ACTION_CALL_STATE = "com.norlalin.mobilereader.CALL_STATE";
	  private	Intent					intent;
	  /**
	   * When true, the reader is reopened after every decode result or error status so the device
	   * keeps waiting for swipes.
	   */
	  private boolean					alwaysAcceptSwipe;
	  /**
	   * When false, a plug-in only reports a connection and the reader stays closed until
	   * requestSwipe opens it.
	   */
	  private boolean					activateReaderOnConnect;
	  /**
	   * Self reference for use inside the inner receiver, where this would name the receiver
	   * instead.
	   */
	  private	PGSwipeIPS				ipsReader;
	  /**
	   * Passed to every open call made by this class.
	   */
	  private boolean					useSixDigitMode = false;
	  
	  public PGSwipeIPS()
	  {
		  
	  }
	  
	  public void	InitializeReader(Context ctx)
	  {
		  context		=	ctx;
		  ipsReader		=	this;
		  _strMsg		= "Initializing...";
		  isActivated	= false;
		  isConnected	= false;
		  isReadyForSwipe	= false;
		  alwaysAcceptSwipe	= true;
		  activateReaderOnConnect = true;
		  
		  mobileReader = new MobileReader(context);
		  final Handler mainHandler = new Handler(Looper.getMainLooper());
		  mobileReader.setOnDataListener(new CallInterface()
		  {
			public void call(ReaderStatus status)
			{
			    // Each status travels as its ordinal in an Intent extra, so onReceive must map it
			    // back to the enum and reject values out of range.
			    final Intent intent = new Intent(INTENT_ACTION_CALL_STATE);
			    intent.putExtra("ReaderStatus", status.ordinal());
			    // Posting moves handling onto the main thread; because the field is read inside
			    // run, a receiver dropped after the callback fired still causes the status to be
			    // ignored.
			    mainHandler.post(new Runnable()
			    {
			    	public void run()
			    	{
			    		IncomingCallServiceReceiver receiver = incomingCallServiceReceiver;
			    		if (receiver != null)
			    		{
			    			receiver.onReceive(context, intent);
			    		}
			    	}
			    });
			}
		  });
		  
		  // The service starts and the reader is then closed, so it stays idle until a plug-in
		  // status or requestSwipe opens it.
		  startCallStateService();
		  mobileReader.close();
		  
	  }
	  
	  private void	startCallStateService() 
	  {
		  //create incoming call service intent  
		  intent = new Intent(INTENT_ACTION_CALL_STATE).setPackage(context.getPackageName());  
		  context.startService(intent);  

		  // create receiver for reader status updates  
		  if (incomingCallServiceReceiver == null) 
		  {  
			  incomingCallServiceReceiver = new IncomingCallServiceReceiver();  
		  }
	  } 
	  
	  /**
	   * Turns each pair of hex digits into one byte, e.g. "01a3" gives {0x01, (byte)0xA3}; an
	   * odd-length string throws StringIndexOutOfBoundsException at charAt(i + 1).
	   */
	  private byte[] stringToBytes(String hexString) 
	  { 
		  int len = hexString.length(); 
		  
		  byte[] bytes = new byte[len / 2]; 
		  
		  for (int i = 0; i < len; i += 2) 
		  { 
			  bytes[i / 2] = (byte) ((Character.digit(hexString.charAt(i), 16) << 4) + Character .digit(hexString.charAt(i + 1), 16)); 
		  }
		  
		  return bytes; 
		  
	  }
	  
	  private void	endCallStateService() 
	  {
		  context.stopService(intent);
		  
		  if(incomingCallServiceReceiver != null)
		  {
			  incomingCallServiceReceiver = null;
		  }
		  
	  }
	  
	  private class IncomingCallServiceReceiver extends BroadcastReceiver 
	  {
		  public void onReceive(Context context, Intent intent) 
		  {
			  // Fixed 1024-byte buffer handed to read, which fills it and returns the count used.
			  byte bytes[] = new byte[1024] ;
			  ReaderStatus defaultStatus = ReaderStatus.DEVICE_PLUGOUT;
			  // A missing extra falls back to DEVICE_PLUGOUT, so it is handled as a disconnect.
			  int statusOrdinal = intent.getIntExtra("ReaderStatus", defaultStatus.ordinal());
			  ReaderStatus[] statusValues = ReaderStatus.values();
			  if (statusOrdinal < 0 || statusOrdinal >= statusValues.length)
				  return;
			  ReaderStatus status = statusValues[statusOrdinal];
			  if(ReaderStatus.BEGIN_RECEIVE == status)
				  _strMsg = "Receiving ...";
			  else if(ReaderStatus.TIMER_OUT == status)
			  {
				  mobileReader.close();
				  _strMsg = "Time out ...";
			  } else if(ReaderStatus.END_RECEIVE == status)
			  {
				  _strMsg = "Decoding ...";
	        	} else if(ReaderStatus.DEVICE_PLUGIN == status) 
	        	{
	        		// Closing before open makes the plug-in path start from a closed reader; if
	        		// open fails, no flag changes and no listener event fires.
	        		mobileReader.close();
	        		if(!activateReaderOnConnect)
	        		{
	        			isConnected	= true;
	        			deviceConnected();
	        		}
	        		else if(mobileReader.open(useSixDigitMode))
					{
	        			_strMsg = "Swipe card please...";
	        			isReadyForSwipe = true;
	        			isConnected	= true;
	        			isActivated	= true;
	        			deviceConnected();
	    			 	deviceActivationFinished();
						deviceReadyForSwipe();
	        		}
	        		
	        	} 
	        	else if(ReaderStatus.DEVICE_PLUGOUT == status) 
	        	{
	        		_strMsg = "Reader Disconnected...";
	        		isReadyForSwipe = false;
	        		isConnected	= false;
	        		isActivated = false;
	        		deviceDisconnected();
	        		mobileReader.close();
	        	} 
	        	else if(ReaderStatus.DECODE_OK == status) 
	        	{
	        		// A count below 1 means nothing was read; otherwise the first byte selects how
	        		// the packet is handled.
	        		int len = mobileReader.read(bytes) ;
	        		
    				if(len < 1)
    				{
    					_strMsg = "Reader Error.";
    				}
        			 else 
        			{
        				String result = new String();
        				
        				// For these leading bytes only the local result text is set, so _strMsg
        				// keeps its value and the reader is closed and reopened below.
        				if((0x07 == bytes[0]) || (0x50 == bytes[0]) || (0x48 == bytes[0]) ||  (0x08 == bytes[0]) || (0x49 == bytes[0]))
        				{
        					result = "Please update the lastest hardware!";
        				}
        				else if(0x60 == bytes[0])
        				{
        					// A 0x60 lead byte marks card data: the whole buffer goes to
        					// PGIpsPacket for parsing, then the listener gets the card followed by
        					// SWIPE_DONE.
        					_strMsg = "Card Swiped.";
        					isReadyForSwipe = false;
        					isConnected	= true;
        					isActivated	= true;
        					
    						PGIpsPacket	ipsPacket	=	new PGIpsPacket();
    						
    						ipsPacket.cardData = bytes;
    						ipsPacket.parseCardData();
    						listener.onSwipedCard(ipsPacket.card,ipsReader);
    						
    						listener.onDeviceUnreadyForSwipe(ipsReader,ReasonUnreadyForSwipe.SWIPE_DONE);
        					
        				}
        				else if((bytes[0] &0xFF) == 0x90)
        				{
        					// 0x90 followed by 0x01 is reported like a plug-in, and the return
        					// leaves the method before the close below.
        					if(bytes[1] == 0x01)
        					{
        						_strMsg = "Swipe card please...";
        						isReadyForSwipe	= true;
        						isConnected	= true;
        						isActivated	= true;
        		    			deviceConnected();
        		    			deviceActivationFinished();
        						deviceReadyForSwipe();
        						return;
        					}
        				}
        				if(result.equals("Error"))
        				{
        					_strMsg = "Parse Data Error";
        				}
        			}
        			// The reader is closed after every DECODE_OK except a ready packet; with
        			// alwaysAcceptSwipe it is reopened below, so it ends open for the next swipe.
        			mobileReader.close();
					{
						if(alwaysAcceptSwipe == true)
						{
							mobileReader.open(useSixDigitMode);
							isReadyForSwipe = true;
							_strMsg = "Swipe card please...";
							deviceReadyForSwipe();
						}
					}
        		} else 
        		{
	        		// Statuses not named in this chain leave result empty, so _strMsg becomes an
	        		// empty string.
	        		String result = new String() ;
	        		if(ReaderStatus.DECODE_ERROR == status) {
	        			result = "Decode Error!";
	        		} else if(ReaderStatus.RECEIVE_ERROR == status) {
	        			result = "Receive Error!" ;
	        		} else if(ReaderStatus.BUF_OVERFLOW == status) {
	        			result = "Buf Overflow !" ;
	        		}
					_strMsg = result;
					mobileReader.close();
					{
						if(alwaysAcceptSwipe == true)
						{
							mobileReader.open(useSixDigitMode);
							isReadyForSwipe = true;
							_strMsg = "Swipe card please...";
							deviceReadyForSwipe();
						}
					}
	        	}
		   }
	  }
	  
	private void		deviceConnected()
	{
		listener.onDeviceConnected(this);
	}
	
	private void		deviceActivationFinished()
	{
		listener.onDeviceActivationFinished(this);
	}
	
	private void		deviceReadyForSwipe()
	{
		listener.onDeviceReadyForSwipe(this);
	}

	private void		deviceDisconnected()
	{
		listener.onDeviceDisconnected(this);
	}

	private void		deviceUnreadyForSwipe(ReasonUnreadyForSwipe reason)
	{
		listener.onDeviceUnreadyForSwipe(this,reason);
	}
	
	public void		setAlwaysAcceptSwipe(boolean alwaysAccept)
	{
		alwaysAcceptSwipe = alwaysAccept;
	}

	public void		setActivateReaderOnConnect(boolean activate)
	{
		activateReaderOnConnect = activate;
	}
	  
	/**
	 * Returns true only when open succeeds.
	 */
	public boolean	requestSwipe()
	{
		// Restarts the service and receiver if cancelSwipeRequest dropped them; a failed open
		// returns false with flags untouched and no event.
		boolean	result	=	false;
		
		if(incomingCallServiceReceiver == null)
			startCallStateService();
		result	=	mobileReader.open(useSixDigitMode);
		if(!result)
			return result;
		_strMsg = "Swipe card please...";
		isReadyForSwipe = true;
		isConnected	= true;
		isActivated	= true;
		deviceReadyForSwipe();
		
		return result;
	}

	public void		cancelSwipeRequest()
	{
		// Stops the service and drops the receiver, so reader statuses are ignored until
		// requestSwipe or restartSwipeController.
		endCallStateService();
		isReadyForSwipe	=	false;
		deviceUnreadyForSwipe(ReasonUnreadyForSwipe.CANCELED);
	}
	
	public void		stopSwipeController()
	{
		_strMsg = "Device stopped...";
		cancelSwipeRequest();
		// The service is already stopped by cancelSwipeRequest; deactivation is reported only if
		// the reader was activated.
		mobileReader.close();
		
		if(isActivated	== true)
		{
			isActivated = false;
			listener.onDeviceDeactivated(this);
		}
	}

	public void		restartSwipeController()
	{
		_strMsg = "Reader Disconnected...";
		// Disconnection is reported first; later connection events come back through onReceive
		// once the service runs again.
		listener.onDeviceDisconnected(this);
		startCallStateService();
		// cmd is byte 0x01 followed by the bytes of the word: BigInteger renders them as hex, "01"
		// is prepended, and stringToBytes converts back; the leading letter gives 0x61, so no hex
		// digit is dropped and the length stays even.
		byte cmd[] = stringToBytes("01" + String.format("%x", new BigInteger( "autodetect".getBytes()))) ;
		int len = cmd.length;
		
		mobileReader.write(cmd, len) ;
	}
	
	public	String	getDefaultMsg()
	{
		return _strMsg;
	}
}
