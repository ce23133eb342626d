// Stand-in for the payment core SDK (com.elvevo.core), which no registry serves: creates a device plugin from its
// constructor; it lives in com.elvevo.core so it may build the package's own plugin classes.
package com.elvevo.core;

import android.content.Context;

import java.lang.reflect.Constructor;

public class AndroidPluginConnector {

    public static Object getPluginInstanceWithContext(Constructor<?> constructor, Context context) throws Exception {
        return constructor.newInstance(context);
    }

    public static Object getPluginInstance(Constructor<?> constructor) throws Exception {
        return constructor.newInstance();
    }
}
