/*
 * Contract for objects that reload parameters using an Android Context.
 */
package com.sellarel.android.driver;

import android.content.Context;

public interface IGoogleApiKey {

    abstract void refreshParams(Context ctx);
}
