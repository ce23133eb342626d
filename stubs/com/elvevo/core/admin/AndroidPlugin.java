// Stand-in for the payment core SDK (com.elvevo.core), which no registry serves: base of the device plugins that
// need the Android context.
package com.elvevo.core.admin;

import android.content.Context;

public abstract class AndroidPlugin extends Plugin {
    protected Context context;

    protected AndroidPlugin(Context context) {
        this.context = context;
    }
}
