/*
 * Sets NamePlaceCardPresenter's view and preference-service fields. injectMembers takes one value
 * from each provider on each call and passes them to static setters, which the factory also calls.
 * The setters assign the package-private fields directly, so this class must stay in the
 * presenter's package.
 */
package com.sellarel.android.driver.activities;

import com.sellarel.android.driver.utils.sharedpref.ISharedPrefService;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class NamePlaceCardPresenter_MembersInjector implements MembersInjector<NamePlaceCardPresenter> {
  private final Provider<NamePlaceCardContract.View> viewProvider;

  private final Provider<ISharedPrefService> iSharedPrefServiceProvider;

  public NamePlaceCardPresenter_MembersInjector(Provider<NamePlaceCardContract.View> viewProvider, Provider<ISharedPrefService> iSharedPrefServiceProvider) {
    this.viewProvider = viewProvider;
    this.iSharedPrefServiceProvider = iSharedPrefServiceProvider;
  }

  public static MembersInjector<NamePlaceCardPresenter> create(Provider<NamePlaceCardContract.View> viewProvider, Provider<ISharedPrefService> iSharedPrefServiceProvider) {
    return new NamePlaceCardPresenter_MembersInjector(viewProvider, iSharedPrefServiceProvider);
  }

  @Override
  public void injectMembers(NamePlaceCardPresenter instance) {
    // The order of these two calls does not matter, because each setter only assigns its own
    // field.
    injectView(instance, viewProvider.get());
    injectISharedPrefService(instance, iSharedPrefServiceProvider.get());
  }

  public static void injectView(NamePlaceCardPresenter instance, NamePlaceCardContract.View view) {
    instance.view = view;
  }

  public static void injectISharedPrefService(NamePlaceCardPresenter instance, ISharedPrefService iSharedPrefService) {
    instance.iSharedPrefService = iSharedPrefService;
  }
}
