/*
 * Sets CampaignPresenter's injected fields on an existing instance. injectMembers pulls one value
 * from each provider and assigns view, ILSApiClient and context in that order. Each static inject
 * method does a single assignment, and CampaignPresenter_Factory calls them too, so both paths
 * fill the fields the same way.
 */
package com.sellarel.android.driver.activities.campaign;

import android.content.Context;

import com.sellarel.android.driver.data.remote.ILSApiClient;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class CampaignPresenter_MembersInjector implements MembersInjector<CampaignPresenter> {
  private final Provider<CampaignContract.View> viewProvider;

  private final Provider<ILSApiClient> iLSApiClientProvider;

  private final Provider<Context> contextProvider;

  public CampaignPresenter_MembersInjector(
      Provider<CampaignContract.View> viewProvider,
      Provider<ILSApiClient> iLSApiClientProvider,
      Provider<Context> contextProvider) {
    this.viewProvider = viewProvider;
    this.iLSApiClientProvider = iLSApiClientProvider;
    this.contextProvider = contextProvider;
  }

  public static MembersInjector<CampaignPresenter> create(
      Provider<CampaignContract.View> viewProvider,
      Provider<ILSApiClient> iLSApiClientProvider,
      Provider<Context> contextProvider) {
    return new CampaignPresenter_MembersInjector(
        viewProvider, iLSApiClientProvider, contextProvider);
  }

  @Override
  public void injectMembers(CampaignPresenter instance) {
    // Each provider is queried once per injection.
    injectView(instance, viewProvider.get());
    injectILSApiClient(instance, iLSApiClientProvider.get());
    injectContext(instance, contextProvider.get());
  }

  /**
   * Writes the package-visible field directly, which is why this class must stay in the
   * presenter's package.
   */
  public static void injectView(CampaignPresenter instance, CampaignContract.View view) {
    instance.view = view;
  }

  public static void injectILSApiClient(CampaignPresenter instance, ILSApiClient ILSApiClient) {
    instance.ILSApiClient = ILSApiClient;
  }

  public static void injectContext(CampaignPresenter instance, Context context) {
    instance.context = context;
  }
}
