/*
 * Supplies NamePlaceCardPresenter instances. get builds a new presenter with the empty constructor
 * and then sets its view and preference-service fields through the members injector's static
 * setters, taking fresh values from both providers each time. create wraps the two providers.
 * newNamePlaceCardPresenter returns a presenter whose fields are left unset, so the caller must
 * inject them.
 */
package com.sellarel.android.driver.activities;

import com.sellarel.android.driver.utils.sharedpref.ISharedPrefService;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class NamePlaceCardPresenter_Factory implements Factory<NamePlaceCardPresenter> {
  private final Provider<NamePlaceCardContract.View> viewProvider;

  private final Provider<ISharedPrefService> iSharedPrefServiceProvider;

  public NamePlaceCardPresenter_Factory(Provider<NamePlaceCardContract.View> viewProvider, Provider<ISharedPrefService> iSharedPrefServiceProvider) {
    this.viewProvider = viewProvider;
    this.iSharedPrefServiceProvider = iSharedPrefServiceProvider;
  }

  @Override
  public NamePlaceCardPresenter get() {  
    return provideInstance(viewProvider, iSharedPrefServiceProvider);
  }

  public static NamePlaceCardPresenter provideInstance(Provider<NamePlaceCardContract.View> viewProvider, Provider<ISharedPrefService> iSharedPrefServiceProvider) {
    // The constructor takes no arguments, so view and iSharedPrefService stay null until the two
    // setter calls below; subscribe needs both of them.
    NamePlaceCardPresenter instance = new NamePlaceCardPresenter();
    NamePlaceCardPresenter_MembersInjector.injectView(instance, viewProvider.get());
    NamePlaceCardPresenter_MembersInjector.injectISharedPrefService(instance, iSharedPrefServiceProvider.get());
    return instance;
  }

  public static NamePlaceCardPresenter_Factory create(Provider<NamePlaceCardContract.View> viewProvider, Provider<ISharedPrefService> iSharedPrefServiceProvider) {
    return new NamePlaceCardPresenter_Factory(viewProvider, iSharedPrefServiceProvider);
  }

  public static NamePlaceCardPresenter newNamePlaceCardPresenter() {
    return new NamePlaceCardPresenter();
  }
}
