/*
 * Fills OSMRepo's @Inject field after the object exists. injectMembers asks the provider for an
 * ILSApiClient and assigns it through the static injectIlsApiClient, which callers already holding
 * a client can also use directly.
 */
package com.sellarel.android.driver.data.remote;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class OSMRepo_MembersInjector implements MembersInjector<OSMRepo> {
  private final Provider<ILSApiClient> ilsApiClientProvider;

  public OSMRepo_MembersInjector(Provider<ILSApiClient> ilsApiClientProvider) {
    this.ilsApiClientProvider = ilsApiClientProvider;
  }

  public static MembersInjector<OSMRepo> create(Provider<ILSApiClient> ilsApiClientProvider) {
    return new OSMRepo_MembersInjector(ilsApiClientProvider);
  }

  @Override
  public void injectMembers(OSMRepo instance) {
    // Each call asks the provider again, so the scope of the ILSApiClient binding decides whether
    // repeated injections share one client.
    injectIlsApiClient(instance, ilsApiClientProvider.get());
  }

  public static void injectIlsApiClient(OSMRepo instance, ILSApiClient ilsApiClient) {
    instance.ilsApiClient = ilsApiClient;
  }
}
