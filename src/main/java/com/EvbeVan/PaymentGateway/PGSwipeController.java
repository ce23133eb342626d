package com.EvbeVan.PaymentGateway;

import android.content.Context;

import java.util.EventObject;

/**
 * The source must be both a Context and a SwipeListener, or the casts in the start methods throw
 * ClassCastException.
 */
public class PGSwipeController extends EventObject {
	private static final long serialVersionUID = 1L;

	public interface SwipeListener {
		void onDeviceDisconnected(PGSwipeDevice dev);
		void onDeviceConnected(PGSwipeDevice dev);
		void onDeviceReadyForSwipe(PGSwipeDevice dev);
		void onDeviceUnreadyForSwipe(PGSwipeDevice dev,PGSwipeDevice.ReasonUnreadyForSwipe reason);
		void onSwipedCard(PGSwipedCard card, PGSwipeDevice dev);
		void onDeviceActivationFinished(PGSwipeDevice dev);
		void onDeviceDeactivated(PGSwipeDevice dev); 
	}
	
	PGSwipeUniMag unimag = null;
	PGSwipeIPS ips = null;
	
	/**
	 * Instantiates a new PGSwipeController and starts the reader for the
	 * given swipe device.
	 * 
	 * @param source
	 *            An Activity that implements PGSwipeController.SwipeListener.
	 * @param swipeDevice
	 *            The swipe device to use, "UNIMAG" or "IPS".
	 */
	public PGSwipeController(Object source, PGSwipeDevice.SwipeDevice swipeDevice) {
		super(source);
		// Only the chosen device is created, so at most one of unimag and ips is set. A null
		// swipeDevice throws NullPointerException here.
		switch (swipeDevice) {
		case UNIMAG:
			unimag = new PGSwipeUniMag();
		
			startUnimag(source);
			break;
		case IPS:
			ips  = new PGSwipeIPS();
			startIPS(source);
			break;
		}
		
	}
	
	/**
	 * Returns the underlying PGSwipeDevice, which all swipe devices extend.
	 * 
	 * @return the PGSwipeDevice, or null if no device was started
	 */
	public PGSwipeDevice getDevice()
	{
		// UniMag is checked first. Both enum values are handled in the constructor, so after
		// construction one device is always set.
		if (unimag != null)
			return unimag;
		if (ips != null)
			return ips;
		
		
		return null;	
	}
	
	/**
	 * Returns the underlying PGSwipeUniMag.
	 * 
	 * @return the PGSwipeUniMag
	 */
	public PGSwipeUniMag getUnimag()
	{
		return unimag;
	}
	
	private void startUnimag(Object source)
	{
		// The listener is set before the reader is initialized.
		unimag.setListener((SwipeListener) source);
		unimag.InitializeReader((Context) source);
	}
	
	/**
	 * Returns the underlying PGSwipeIPS.
	 * 
	 * @return the PGSwipeIPS
	 */
	public PGSwipeIPS getIPS()
	{
		return ips;
	}
	
	private void startIPS(Object source)
	{
		ips.setListener((SwipeListener) source);
		ips.InitializeReader((Context) source);
	}

	

}
