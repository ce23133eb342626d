/*
 * Injects the presenter into a GoChipSignature activity: injectMembers takes one value from the
 * provider, and injectPresenter assigns it to the package-visible presenter field that onCreate
 * relies on after AndroidInjection.inject.
 */
package com.sellarel.android.driver.activities.gochipsignature;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class GoChipSignature_MembersInjector implements MembersInjector<GoChipSignature> {
  private final Provider<GoChipSignatureContract.Presenter> presenterProvider;

  public GoChipSignature_MembersInjector(
      Provider<GoChipSignatureContract.Presenter> presenterProvider) {
    this.presenterProvider = presenterProvider;
  }

  /**
   * Only wraps the provider; it is read when injectMembers runs.
   */
  public static MembersInjector<GoChipSignature> create(
      Provider<GoChipSignatureContract.Presenter> presenterProvider) {
    return new GoChipSignature_MembersInjector(presenterProvider);
  }

  @Override
  public void injectMembers(GoChipSignature instance) {
    injectPresenter(instance, presenterProvider.get());
  }

  public static void injectPresenter(
      GoChipSignature instance, GoChipSignatureContract.Presenter presenter) {
    instance.presenter = presenter;
  }
}
