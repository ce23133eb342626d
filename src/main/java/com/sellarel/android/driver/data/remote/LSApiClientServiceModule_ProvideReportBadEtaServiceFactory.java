/*
 * Dagger factory for the ILSApiClient binding. Each get pulls a Retrofit from the provider and
 * passes it to LSApiClientServiceModule.provideReportBadEtaService. Reuse under @Singleton comes
 * from the component wrapping this factory, not from the factory, which builds a new proxy on
 * every call.
 */
package com.sellarel.android.driver.data.remote;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class LSApiClientServiceModule_ProvideReportBadEtaServiceFactory implements Factory<ILSApiClient> {
  private final Provider<Retrofit> retrofitProvider;

  public LSApiClientServiceModule_ProvideReportBadEtaServiceFactory(
      Provider<Retrofit> retrofitProvider) {
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public ILSApiClient get() {
    return provideInstance(retrofitProvider);
  }

  public static ILSApiClient provideInstance(Provider<Retrofit> retrofitProvider) {
    return proxyProvideReportBadEtaService(retrofitProvider.get());
  }

  public static LSApiClientServiceModule_ProvideReportBadEtaServiceFactory create(
      Provider<Retrofit> retrofitProvider) {
    return new LSApiClientServiceModule_ProvideReportBadEtaServiceFactory(retrofitProvider);
  }

  public static ILSApiClient proxyProvideReportBadEtaService(Retrofit retrofit) {
    // Rejects a null result from the module method with a NullPointerException carrying this
    // message, because the binding is not marked @Nullable.
    return Preconditions.checkNotNull(
        LSApiClientServiceModule.provideReportBadEtaService(retrofit), "Cannot return null from a non-@Nullable @Provides method");
  }
}
