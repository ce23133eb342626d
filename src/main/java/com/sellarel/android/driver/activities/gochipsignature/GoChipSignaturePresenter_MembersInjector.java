/*
 * Fills the three injected fields of an existing GoChipSignaturePresenter. injectMembers reads
 * each provider once and assigns view, screen orientation and shared preference service in that
 * order. Each static inject method does one plain field write, and
 * GoChipSignaturePresenter_Factory uses them too, so construction and later injection set the
 * fields alike.
 */
package com.sellarel.android.driver.activities.gochipsignature;

import com.sellarel.android.driver.utils.IScreenOrientation;
import com.sellarel.android.driver.utils.sharedpref.ISharedPrefService;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class GoChipSignaturePresenter_MembersInjector
    implements MembersInjector<GoChipSignaturePresenter> {
  private final Provider<GoChipSignatureContract.View> viewProvider;

  private final Provider<IScreenOrientation> screenOrientationProvider;

  private final Provider<ISharedPrefService> iSharedPrefServiceProvider;

  public GoChipSignaturePresenter_MembersInjector(
      Provider<GoChipSignatureContract.View> viewProvider,
      Provider<IScreenOrientation> screenOrientationProvider,
      Provider<ISharedPrefService> iSharedPrefServiceProvider) {
    this.viewProvider = viewProvider;
    this.screenOrientationProvider = screenOrientationProvider;
    this.iSharedPrefServiceProvider = iSharedPrefServiceProvider;
  }

  /**
   * Stores the providers only; nothing is read from them until injectMembers runs.
   */
  public static MembersInjector<GoChipSignaturePresenter> create(
      Provider<GoChipSignatureContract.View> viewProvider,
      Provider<IScreenOrientation> screenOrientationProvider,
      Provider<ISharedPrefService> iSharedPrefServiceProvider) {
    return new GoChipSignaturePresenter_MembersInjector(
        viewProvider, screenOrientationProvider, iSharedPrefServiceProvider);
  }

  @Override
  public void injectMembers(GoChipSignaturePresenter instance) {
    // A later call overwrites fields set earlier, for example by the factory.
    injectView(instance, viewProvider.get());
    injectScreenOrientation(instance, screenOrientationProvider.get());
    injectISharedPrefService(instance, iSharedPrefServiceProvider.get());
  }

  /**
   * Direct writes to package-visible fields, so this class must stay in the presenter's package.
   */
  public static void injectView(GoChipSignaturePresenter instance, GoChipSignatureContract.View view) {
    instance.view = view;
  }

  public static void injectScreenOrientation(
      GoChipSignaturePresenter instance, IScreenOrientation screenOrientation) {
    instance.screenOrientation = screenOrientation;
  }

  public static void injectISharedPrefService(
      GoChipSignaturePresenter instance, ISharedPrefService iSharedPrefService) {
    instance.iSharedPrefService = iSharedPrefService;
  }
}
