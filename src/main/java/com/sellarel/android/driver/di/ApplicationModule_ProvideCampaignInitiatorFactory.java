/*
 * Hands out ICampaignInitiator by taking a CampaignInitiator from its provider and passing it
 * through ApplicationModule.provideCampaignInitiator. The path is get(), then the static
 * provideInstance, then the static proxy, which calls the module and checks the result.
 */
package com.sellarel.android.driver.di;

import com.sellarel.android.driver.activities.campaign.CampaignInitiator;
import com.sellarel.android.driver.activities.campaign.ICampaignInitiator;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ApplicationModule_ProvideCampaignInitiatorFactory
    implements Factory<ICampaignInitiator> {
  /**
   * Needed because provideCampaignInitiator is an instance method of the module.
   */
  private final ApplicationModule module;

  private final Provider<CampaignInitiator> campaignInitiatorProvider;

  public ApplicationModule_ProvideCampaignInitiatorFactory(ApplicationModule module,
      Provider<CampaignInitiator> campaignInitiatorProvider) {
    this.module = module;
    this.campaignInitiatorProvider = campaignInitiatorProvider;
  }

  /**
   * Builds nothing in advance; each call resolves the provider and invokes the module method anew.
   */
  @Override
  public ICampaignInitiator get() {
    return provideInstance(module, campaignInitiatorProvider);
  }

  public static ICampaignInitiator provideInstance(ApplicationModule module,
      Provider<CampaignInitiator> campaignInitiatorProvider) {
    return proxyProvideCampaignInitiator(module, campaignInitiatorProvider.get());
  }

  /**
   * Static equivalent of the constructor; it takes a provider rather than a CampaignInitiator, so
   * nothing is created until get() runs.
   */
  public static ApplicationModule_ProvideCampaignInitiatorFactory create(ApplicationModule module,
      Provider<CampaignInitiator> campaignInitiatorProvider) {
    return new ApplicationModule_ProvideCampaignInitiatorFactory(module, campaignInitiatorProvider);
  }

  /**
   * Rejects a null result from the module with a NullPointerException carrying this message.
   */
  public static ICampaignInitiator proxyProvideCampaignInitiator(ApplicationModule instance,
      CampaignInitiator campaignInitiator) {
    return Preconditions.checkNotNull(instance.provideCampaignInitiator(campaignInitiator), "Cannot return null from a non-@Nullable @Provides method");
  }
}
