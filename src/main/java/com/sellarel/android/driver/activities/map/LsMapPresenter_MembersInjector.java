/*
 * Assigns the view field of an already constructed LsMapPresenter. injectMembers asks its provider
 * for a view on each call and hands it to the static injectView, which LsMapPresenter_Factory also
 * calls right after construction, so both paths set the field the same way.
 */
package com.sellarel.android.driver.activities.map;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class LsMapPresenter_MembersInjector implements MembersInjector<LsMapPresenter> {
  private final Provider<LsMapContract.View> viewProvider;

  public LsMapPresenter_MembersInjector(Provider<LsMapContract.View> viewProvider) {

    this.viewProvider = viewProvider;
  }

  public static MembersInjector<LsMapPresenter> create(
      Provider<LsMapContract.View> viewProvider) {
    return new LsMapPresenter_MembersInjector(viewProvider);
  }

  @Override
  public void injectMembers(LsMapPresenter instance) {

    injectView(instance, viewProvider.get());
  }

  public static void injectView(LsMapPresenter instance, LsMapContract.View view) {
    instance.view = view;
  }
}
