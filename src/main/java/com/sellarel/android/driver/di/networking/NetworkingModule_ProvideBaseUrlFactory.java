/*
 * Supplies the named base URL string to Dagger by calling NetworkingModule.provideBaseUrl on each
 * get() and throwing NullPointerException on null; create() returns one shared instance because
 * the factory holds no state.
 */
package com.sellarel.android.driver.di.networking;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class NetworkingModule_ProvideBaseUrlFactory implements Factory<String> {
  private static final NetworkingModule_ProvideBaseUrlFactory INSTANCE = new NetworkingModule_ProvideBaseUrlFactory();

  @Override
  public String get() {
    return provideInstance();
  }

  public static String provideInstance() {
    return proxyProvideBaseUrl();
  }

  public static NetworkingModule_ProvideBaseUrlFactory create() {
    return INSTANCE;
  }

  public static String proxyProvideBaseUrl() {
    return Preconditions.checkNotNull(NetworkingModule.provideBaseUrl(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
