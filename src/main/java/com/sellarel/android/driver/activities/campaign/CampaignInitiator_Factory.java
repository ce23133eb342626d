/*
 * Dagger factory for CampaignInitiator. Each get() builds a new instance through the constructor
 * and then sets its API client field from the provider. newCampaignInitiator returns an instance
 * with that field left unset.
 */
package com.sellarel.android.driver.activities.campaign;

import com.sellarel.android.driver.data.remote.ILSApiClient;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class CampaignInitiator_Factory implements Factory<CampaignInitiator> {
  private final Provider<ILSApiClient> iLSApiClientProvider;

  public CampaignInitiator_Factory(Provider<ILSApiClient> iLSApiClientProvider) {
    this.iLSApiClientProvider = iLSApiClientProvider;
  }

  @Override
  public CampaignInitiator get() {
    return provideInstance(iLSApiClientProvider);
  }

  /**
   * Construction comes first and field injection second, because the client is a field rather than
   * a constructor argument.
   */
  public static CampaignInitiator provideInstance(Provider<ILSApiClient> iLSApiClientProvider) {
    CampaignInitiator instance = new CampaignInitiator();
    CampaignInitiator_MembersInjector.injectILSApiClient(instance, iLSApiClientProvider.get());
    return instance;
  }

  public static CampaignInitiator_Factory create(Provider<ILSApiClient> iLSApiClientProvider) {
    return new CampaignInitiator_Factory(iLSApiClientProvider);
  }

  public static CampaignInitiator newCampaignInitiator() {
    return new CampaignInitiator();
  }
}
