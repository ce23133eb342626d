/*
 * Dagger factory for DriverMsg that creates a new instance from the provider's Context on each
 * get. create stores only the provider, and newDriverMsg builds an instance from a given Context.
 */
package com.sellarel.android.driver.alerts;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class DriverMsg_Factory implements Factory<DriverMsg> {
  private final Provider<Context> contextProvider;

  public DriverMsg_Factory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public DriverMsg get() {
    // No instance is reused between calls.
    return provideInstance(contextProvider);
  }

  public static DriverMsg provideInstance(Provider<Context> contextProvider) {
    return new DriverMsg(contextProvider.get());
  }

  public static DriverMsg_Factory create(Provider<Context> contextProvider) {
    return new DriverMsg_Factory(contextProvider);
  }

  public static DriverMsg newDriverMsg(Context context) {
    return new DriverMsg(context);
  }
}
