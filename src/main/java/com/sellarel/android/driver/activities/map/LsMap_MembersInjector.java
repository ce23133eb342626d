/*
 * Assigns the presenter field of an LsMap instance: injectMembers fetches a presenter from its
 * provider on each call and passes it to the static injectPresenter, which writes the field
 * directly, so that field must be reachable from this package.
 */
package com.sellarel.android.driver.activities.map;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class LsMap_MembersInjector implements MembersInjector<LsMap> {
  private final Provider<LsMapPresenter> presenterProvider;

  public LsMap_MembersInjector(Provider<LsMapPresenter> presenterProvider) {

    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<LsMap> create(Provider<LsMapPresenter> presenterProvider) {
    return new LsMap_MembersInjector(presenterProvider);
  }

  @Override
  public void injectMembers(LsMap instance) {

    injectPresenter(instance, presenterProvider.get());
  }

  public static void injectPresenter(LsMap instance, LsMapPresenter presenter) {
    instance.presenter = presenter;
  }
}
