/*
 * Assigns the presenter field of a ShuttleJobs instance from a provider of the
 * ShuttleJobContract.Presenter interface, so any implementation bound to that interface is
 * accepted, not only ShuttleJobPresenter. injectMembers fetches one presenter per call and passes
 * it to the static injectPresenter, which writes the field.
 */
package com.sellarel.android.driver.activities.shuttlejobs;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ShuttleJobs_MembersInjector implements MembersInjector<ShuttleJobs> {
  private final Provider<ShuttleJobContract.Presenter> presenterProvider;

  public ShuttleJobs_MembersInjector(Provider<ShuttleJobContract.Presenter> presenterProvider) {

    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<ShuttleJobs> create(
      Provider<ShuttleJobContract.Presenter> presenterProvider) {
    return new ShuttleJobs_MembersInjector(presenterProvider);
  }

  @Override
  public void injectMembers(ShuttleJobs instance) {

    injectPresenter(instance, presenterProvider.get());
  }

  public static void injectPresenter(ShuttleJobs instance, ShuttleJobContract.Presenter presenter) {
    instance.presenter = presenter;
  }
}
