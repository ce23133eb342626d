// Stand-in for the C2DM client library's C2DMBaseReceiver, which no registry serves: the base of
// the app's push receiver (a JobIntentService), handing work to onMessage / onError.
package com.google.android.c2dm;

import android.content.Context;
import android.content.Intent;

import androidx.core.app.JobIntentService;

public abstract class C2DMBaseReceiver extends JobIntentService {

    public C2DMBaseReceiver(String senderId) {
    }

    protected abstract void onMessage(Context context, Intent intent);

    public abstract void onError(Context context, String errorId);
}
