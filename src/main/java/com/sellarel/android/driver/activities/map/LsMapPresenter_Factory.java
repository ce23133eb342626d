/*
 * Builds LsMapPresenter objects for Dagger: get() calls provideInstance, which constructs a
 * presenter with its no-argument constructor and then sets its view field through
 * LsMapPresenter_MembersInjector.injectView. newLsMapPresenter skips that step and returns a
 * presenter whose view is unset.
 */
package com.sellarel.android.driver.activities.map;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class LsMapPresenter_Factory implements Factory<LsMapPresenter> {
  private final Provider<LsMapContract.View> viewProvider;

  public LsMapPresenter_Factory(Provider<LsMapContract.View> viewProvider) {

    this.viewProvider = viewProvider;
  }

  @Override
  public LsMapPresenter get() {
    return provideInstance(viewProvider);
  }

  public static LsMapPresenter provideInstance(Provider<LsMapContract.View> viewProvider) {
    LsMapPresenter instance = new LsMapPresenter();
    // The view provider is queried on each call, not cached, so every presenter gets whatever the
    // provider yields at that moment.
    LsMapPresenter_MembersInjector.injectView(instance, viewProvider.get());
    return instance;
  }

  public static LsMapPresenter_Factory create(Provider<LsMapContract.View> viewProvider) {
    return new LsMapPresenter_Factory(viewProvider);
  }

  public static LsMapPresenter newLsMapPresenter() {
    return new LsMapPresenter();
  }
}
