/*
 * Dagger factory for the ILsTestGpsClient binding. Each get pulls a Retrofit from the provider and
 * passes it to LSApiClientServiceModule.provideTestGpsService. Singleton reuse is applied by the
 * wrapping component, not here, so calling get directly yields a new proxy each time.
 */
package com.sellarel.android.driver.data.remote;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class LSApiClientServiceModule_ProvideTestGpsServiceFactory implements Factory<ILsTestGpsClient> {
  private final Provider<Retrofit> retrofitProvider;

  public LSApiClientServiceModule_ProvideTestGpsServiceFactory(
      Provider<Retrofit> retrofitProvider) {
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public ILsTestGpsClient get() {
    return provideInstance(retrofitProvider);
  }

  public static ILsTestGpsClient provideInstance(Provider<Retrofit> retrofitProvider) {
    return proxyProvideTestGpsService(retrofitProvider.get());
  }

  public static LSApiClientServiceModule_ProvideTestGpsServiceFactory create(
      Provider<Retrofit> retrofitProvider) {
    return new LSApiClientServiceModule_ProvideTestGpsServiceFactory(retrofitProvider);
  }

  public static ILsTestGpsClient proxyProvideTestGpsService(Retrofit retrofit) {
    // A null result from the module method fails here with a NullPointerException and this
    // message, since the binding is non-nullable.
    return Preconditions.checkNotNull(
        LSApiClientServiceModule.provideTestGpsService(retrofit), "Cannot return null from a non-@Nullable @Provides method");
  }
}
