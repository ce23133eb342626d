/*
 * Wraps NetworkingModule.provideOkHttp as a Dagger factory: every get() builds a fresh client
 * through the module and null-checks it, so reuse of one client has to come from a caching wrapper
 * around this factory.
 */
package com.sellarel.android.driver.di.networking;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import okhttp3.Call;

public final class NetworkingModule_ProvideOkHttpFactory implements Factory<Call.Factory> {
  private static final NetworkingModule_ProvideOkHttpFactory INSTANCE = new NetworkingModule_ProvideOkHttpFactory();

  @Override
  public Call.Factory get() {
    return provideInstance();
  }

  public static Call.Factory provideInstance() {
    return proxyProvideOkHttp();
  }

  public static NetworkingModule_ProvideOkHttpFactory create() {
    return INSTANCE;
  }

  public static Call.Factory proxyProvideOkHttp() {
    return Preconditions.checkNotNull(NetworkingModule.provideOkHttp(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
