package com.EvbeVan.PaymentGateway;

import android.content.Context;

/**
 * Base class of the swipe devices, PGSwipeUniMag and PGSwipeIPS.
 */
public class PGSwipeDevice {

	public enum SwipeDevice {
		UNIMAG, IPS
	};

	/**
	 * Passed to onDeviceUnreadyForSwipe to say why swipes stopped being accepted.
	 */
	public enum ReasonUnreadyForSwipe {
		DISCONNECTED, TIMED_OUT, CANCELED, REFRESHING, SWIPE_DONE
	}

	/**
	 * All three states start false, and nothing in this class changes them.
	 */
	protected boolean isConnected = false;
	protected boolean isActivated = false;
	protected boolean isReadyForSwipe = false;

	/**
	 * Not set here, so null unless a subclass assigns it.
	 */
	protected SwipeDevice deviceType; // Stores what type of device the class is for
	protected Context context;
	protected PGSwipeController.SwipeListener listener;
	protected String _strMsg;

	/**
	 * Gets if the device is connected.
	 * 
	 * @return boolean if is connected
	 */
	public boolean getIsConnected() {
		return isConnected;
	}

	/**
	 * Returns if the swipe controller is activated.
	 * 
	 * @return true if activated
	 */
	public boolean getIsActivated() {
		return isActivated;
	}

	/**
	 * Returns if the swipe controller is ready for swipe.
	 * 
	 * @return true if ready for swipe
	 */
	public boolean getIsReadyForSwipe() {
		return isReadyForSwipe;
	}

	/**
	 * Get the underlying device type.
	 * 
	 * @return the device type
	 */
	public SwipeDevice getDeviceType() {
		return deviceType;
	}
	
	/**
	 * Package-private, so code outside the package cannot replace the listener. PGSwipeController
	 * sets it at startup.
	 */
	void setListener(PGSwipeController.SwipeListener listener)
	{
		this.listener = listener;
	}
	
	/**
	 * _strMsg is never assigned here, so this returns null unless a subclass sets it.
	 */
	public String getDefaultMsg()
	{
		return _strMsg;
	}

	/**
	 * Cancels the active swipe request. Does nothing here; devices override it.
	 */
	public void cancelSwipeRequest() {

	}

	/**
	 * Set whether to always accept swipes, even when the swipe controller is
	 * not ready for swipe. Does nothing here; devices override it.
	 * 
	 * @param value <br>
	 *            Input the boolean.
	 */
	public void setAlwaysAcceptSwipe(boolean value) {

	}

	/**
	 * Request a swipe.
	 * 
	 * @return true, if succeeded.
	 */
	public boolean requestSwipe() {
		// The base device cannot take a swipe, so this always reports failure.
		return false;
	}

	/**
	 * Stops the swipe controller. Does nothing here; devices override it.
	 */
	public void stopSwipeController() {

	}

	/**
	 * Restarts the swipe controller. Does nothing here; devices override it.
	 */
	public void restartSwipeController() {

	}

	/**
	 * Sets whether the swipe controller is activated on being connected. Does
	 * nothing here; devices override it.
	 * 
	 * @param value
	 */
	public void setActivateReaderOnConnect(boolean value) {

	}

	/**
	 * Set the timeout of the underlying hardware for reading card swipes.
	 * 
	 * @param timeout
	 * @return true, if the timeout was accepted.
	 */
	public boolean setSwipeTimeout(int timeout) {
		// The base device accepts no timeout and always returns false.
		return false;
	}
}
