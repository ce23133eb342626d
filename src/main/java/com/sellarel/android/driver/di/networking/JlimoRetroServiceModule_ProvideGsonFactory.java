/*
 * Supplies Gson to Dagger through the static JlimoRetroServiceModule.provideGson; each get() calls
 * that method again without caching, and a null result fails with a NullPointerException.
 */
package com.sellarel.android.driver.di.networking;

import com.google.gson.Gson;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class JlimoRetroServiceModule_ProvideGsonFactory implements Factory<Gson> {
  /**
   * Holds no state, so create() always returns this one shared object.
   */
  private static final JlimoRetroServiceModule_ProvideGsonFactory INSTANCE = new JlimoRetroServiceModule_ProvideGsonFactory();

  @Override
  public Gson get() {
    return provideInstance();
  }

  public static Gson provideInstance() {
    return proxyProvideGson();
  }

  public static JlimoRetroServiceModule_ProvideGsonFactory create() {
    return INSTANCE;
  }

  public static Gson proxyProvideGson() {
    return Preconditions.checkNotNull(JlimoRetroServiceModule.provideGson(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
