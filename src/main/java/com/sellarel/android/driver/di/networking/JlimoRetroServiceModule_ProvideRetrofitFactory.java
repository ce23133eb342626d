/*
 * Builds Retrofit for Dagger from two injected providers: get() pulls a Gson and a base URL
 * string, passes them to JlimoRetroServiceModule.provideRetrofit, and rejects a null result with a
 * NullPointerException.
 */
package com.sellarel.android.driver.di.networking;

import com.google.gson.Gson;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class JlimoRetroServiceModule_ProvideRetrofitFactory implements Factory<Retrofit> {
  private final Provider<Gson> gsonProvider;

  private final Provider<String> baseUrlProvider;

  public JlimoRetroServiceModule_ProvideRetrofitFactory(Provider<Gson> gsonProvider,
      Provider<String> baseUrlProvider) {
    this.gsonProvider = gsonProvider;
    this.baseUrlProvider = baseUrlProvider;
  }

  @Override
  public Retrofit get() {
    return provideInstance(gsonProvider, baseUrlProvider);
  }

  public static Retrofit provideInstance(Provider<Gson> gsonProvider,
      Provider<String> baseUrlProvider) {
    // Both providers are read on every call, Gson first and then the base URL; nothing is cached
    // here, so any reuse depends on the providers passed in.
    return proxyProvideRetrofit(gsonProvider.get(), baseUrlProvider.get());
  }

  public static JlimoRetroServiceModule_ProvideRetrofitFactory create(
      Provider<Gson> gsonProvider, Provider<String> baseUrlProvider) {
    // Unlike the no-argument factories, this one holds dependencies, so each call makes a new
    // instance.
    return new JlimoRetroServiceModule_ProvideRetrofitFactory(gsonProvider, baseUrlProvider);
  }

  public static Retrofit proxyProvideRetrofit(Gson gson, String baseUrl) {
    return Preconditions.checkNotNull(JlimoRetroServiceModule.provideRetrofit(gson, baseUrl), "Cannot return null from a non-@Nullable @Provides method");
  }
}
