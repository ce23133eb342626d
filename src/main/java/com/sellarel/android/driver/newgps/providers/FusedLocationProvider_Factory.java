/*
 * Builds FusedLocationProvider objects for Dagger from a Context provider.
 */
package com.sellarel.android.driver.newgps.providers;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class FusedLocationProvider_Factory implements Factory<FusedLocationProvider> {
  private final Provider<Context> contextProvider;

  public FusedLocationProvider_Factory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public FusedLocationProvider get() {
    return provideInstance(contextProvider);
  }

  /**
   * Asks the provider for a Context on every call and returns a new instance each time, so get()
   * keeps nothing between calls.
   */
  public static FusedLocationProvider provideInstance(Provider<Context> contextProvider) {
    return new FusedLocationProvider(contextProvider.get());
  }

  public static FusedLocationProvider_Factory create(Provider<Context> contextProvider) {
    return new FusedLocationProvider_Factory(contextProvider);
  }

  /**
   * Builds an instance directly for callers that already hold a Context.
   */
  public static FusedLocationProvider newFusedLocationProvider(Context context) {
    return new FusedLocationProvider(context);
  }
}
