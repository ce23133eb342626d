/*
 * Injects a CampaignContract.Presenter into a Campaign instance: injectMembers takes one presenter
 * from the provider, and the static injectPresenter assigns it straight to the package-visible
 * presenter field.
 */
package com.sellarel.android.driver.activities.campaign;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class Campaign_MembersInjector implements MembersInjector<Campaign> {
  private final Provider<CampaignContract.Presenter> presenterProvider;

  public Campaign_MembersInjector(Provider<CampaignContract.Presenter> presenterProvider) {
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<Campaign> create(
      Provider<CampaignContract.Presenter> presenterProvider) {
    return new Campaign_MembersInjector(presenterProvider);
  }

  @Override
  public void injectMembers(Campaign instance) {
    // The provider is asked once per injection call.
    injectPresenter(instance, presenterProvider.get());
  }

  public static void injectPresenter(Campaign instance, CampaignContract.Presenter presenter) {
    instance.presenter = presenter;
  }
}
