/*
 * Dagger members injector that fills CampaignInitiator's API client field. injectMembers takes a
 * fresh value from the provider on every call, and the factory calls the static injectILSApiClient
 * directly.
 */
package com.sellarel.android.driver.activities.campaign;

import com.sellarel.android.driver.data.remote.ILSApiClient;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class CampaignInitiator_MembersInjector implements MembersInjector<CampaignInitiator> {
  private final Provider<ILSApiClient> iLSApiClientProvider;

  public CampaignInitiator_MembersInjector(Provider<ILSApiClient> iLSApiClientProvider) {
    this.iLSApiClientProvider = iLSApiClientProvider;
  }

  public static MembersInjector<CampaignInitiator> create(
      Provider<ILSApiClient> iLSApiClientProvider) {
    return new CampaignInitiator_MembersInjector(iLSApiClientProvider);
  }

  @Override
  public void injectMembers(CampaignInitiator instance) {
    injectILSApiClient(instance, iLSApiClientProvider.get());
  }

  public static void injectILSApiClient(
      CampaignInitiator instance, ILSApiClient ILSApiClient) {
    // Writes the field directly, which is why the field cannot be private.
    instance.ILSApiClient = ILSApiClient;
  }
}
