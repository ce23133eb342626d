/*
 * Joins TelephonyCallback and its CallStateListener into one abstract base for subclasses.
 */
package com.sellarel.android.driver.utils

import android.telephony.TelephonyCallback

abstract class CallStateListener : TelephonyCallback(), TelephonyCallback.CallStateListener
