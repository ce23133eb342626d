/*
 * Abstract Dagger module with one unannotated method whose return type is JLimoBroadcastReceiver.
 */
package com.sellarel.android.driver.di.networking;

import com.sellarel.android.driver.broadcast.JLimoBroadcastReceiver;

import dagger.Module;

@Module
public abstract class BuiltInApiModules {

    abstract JLimoBroadcastReceiver provideBroadcastReceiver();
}
