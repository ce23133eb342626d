/*
 * Dagger factory for JLimoBroadcastReceiver. The receiver has no dependencies, so get builds a
 * fresh instance with the no-argument constructor, while create always returns the one shared
 * factory instance.
 */
package com.sellarel.android.driver.broadcast;

import dagger.internal.Factory;

public final class JLimoBroadcastReceiver_Factory implements Factory<JLimoBroadcastReceiver> {
  private static final JLimoBroadcastReceiver_Factory INSTANCE = new JLimoBroadcastReceiver_Factory();

  @Override
  public JLimoBroadcastReceiver get() {
    return provideInstance();
  }

  public static JLimoBroadcastReceiver provideInstance() {
    return new JLimoBroadcastReceiver();
  }

  public static JLimoBroadcastReceiver_Factory create() {
    return INSTANCE;
  }

  public static JLimoBroadcastReceiver newJLimoBroadcastReceiver() {
    return new JLimoBroadcastReceiver();
  }
}
