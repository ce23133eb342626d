/*
 * Supplies the presenter of a Main instance: injectMembers takes one value from the stored
 * provider and writes it into Main.presenter through the static injectPresenter setter,
 * overwriting any earlier value.
 */
package com.sellarel.android.driver;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class Main_MembersInjector implements MembersInjector<Main> {
  private final Provider<MainContract.Presenter> presenterProvider;

  public Main_MembersInjector(Provider<MainContract.Presenter> presenterProvider) {
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<Main> create(Provider<MainContract.Presenter> presenterProvider) {
    return new Main_MembersInjector(presenterProvider);
  }

  @Override
  public void injectMembers(Main instance) {
    injectPresenter(instance, presenterProvider.get());
  }

  public static void injectPresenter(Main instance, MainContract.Presenter presenter) {
    instance.presenter = presenter;
  }
}
