/*
 * Creates TelephonyService objects for injection. get and provideInstance take a Context from the
 * provider each time, while newTelephonyService uses one passed in, and every call builds a new
 * service.
 */
package com.sellarel.android.driver.login.services;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class TelephonyService_Factory implements Factory<TelephonyService> {
  private final Provider<Context> contextProvider;

  public TelephonyService_Factory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public TelephonyService get() {
    return provideInstance(contextProvider);
  }

  /**
   * The provider is asked on each call, so services built at different times can hold different
   * Context objects if the provider returns different ones.
   */
  public static TelephonyService provideInstance(Provider<Context> contextProvider) {
    return new TelephonyService(contextProvider.get());
  }

  public static TelephonyService_Factory create(Provider<Context> contextProvider) {
    return new TelephonyService_Factory(contextProvider);
  }

  public static TelephonyService newTelephonyService(Context context) {
    return new TelephonyService(context);
  }
}
