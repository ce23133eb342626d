/*
 * Builds CampaignPresenter instances for Dagger. It holds one provider per dependency, and on
 * every get it constructs a fresh presenter with the empty constructor. It then fills the view,
 * ILSApiClient and context fields through CampaignPresenter_MembersInjector.
 */
package com.sellarel.android.driver.activities.campaign;

import android.content.Context;

import com.sellarel.android.driver.data.remote.ILSApiClient;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class CampaignPresenter_Factory implements Factory<CampaignPresenter> {
  private final Provider<CampaignContract.View> viewProvider;

  private final Provider<ILSApiClient> iLSApiClientProvider;

  private final Provider<Context> contextProvider;

  public CampaignPresenter_Factory(
      Provider<CampaignContract.View> viewProvider,
      Provider<ILSApiClient> iLSApiClientProvider,
      Provider<Context> contextProvider) {
    this.viewProvider = viewProvider;
    this.iLSApiClientProvider = iLSApiClientProvider;
    this.contextProvider = contextProvider;
  }

  @Override
  public CampaignPresenter get() {
    return provideInstance(viewProvider, iLSApiClientProvider, contextProvider);
  }

  public static CampaignPresenter provideInstance(
      Provider<CampaignContract.View> viewProvider,
      Provider<ILSApiClient> iLSApiClientProvider,
      Provider<Context> contextProvider) {
    // Fields are set after construction, so the constructor must not read them; each call here
    // yields a new, unshared instance.
    CampaignPresenter instance = new CampaignPresenter();
    CampaignPresenter_MembersInjector.injectView(instance, viewProvider.get());
    CampaignPresenter_MembersInjector.injectILSApiClient(instance, iLSApiClientProvider.get());
    CampaignPresenter_MembersInjector.injectContext(instance, contextProvider.get());
    return instance;
  }

  public static CampaignPresenter_Factory create(
      Provider<CampaignContract.View> viewProvider,
      Provider<ILSApiClient> iLSApiClientProvider,
      Provider<Context> contextProvider) {
    return new CampaignPresenter_Factory(viewProvider, iLSApiClientProvider, contextProvider);
  }

  /**
   * Returns a presenter whose injected fields are still null; a caller must inject them before
   * using it.
   */
  public static CampaignPresenter newCampaignPresenter() {
    return new CampaignPresenter();
  }
}
