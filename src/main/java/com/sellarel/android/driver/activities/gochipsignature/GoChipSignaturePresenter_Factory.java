/*
 * Creates GoChipSignaturePresenter instances and keeps one provider each for the view, the screen
 * orientation and the shared preference service. On every get it builds a new presenter with the
 * empty constructor, then fills those three fields through
 * GoChipSignaturePresenter_MembersInjector.
 */
package com.sellarel.android.driver.activities.gochipsignature;

import com.sellarel.android.driver.utils.IScreenOrientation;
import com.sellarel.android.driver.utils.sharedpref.ISharedPrefService;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class GoChipSignaturePresenter_Factory implements Factory<GoChipSignaturePresenter> {
  private final Provider<GoChipSignatureContract.View> viewProvider;

  private final Provider<IScreenOrientation> screenOrientationProvider;

  private final Provider<ISharedPrefService> iSharedPrefServiceProvider;

  public GoChipSignaturePresenter_Factory(
      Provider<GoChipSignatureContract.View> viewProvider,
      Provider<IScreenOrientation> screenOrientationProvider,
      Provider<ISharedPrefService> iSharedPrefServiceProvider) {
    this.viewProvider = viewProvider;
    this.screenOrientationProvider = screenOrientationProvider;
    this.iSharedPrefServiceProvider = iSharedPrefServiceProvider;
  }

  @Override
  public GoChipSignaturePresenter get() {
    return provideInstance(
        viewProvider, screenOrientationProvider, iSharedPrefServiceProvider);
  }

  public static GoChipSignaturePresenter provideInstance(
      Provider<GoChipSignatureContract.View> viewProvider,
      Provider<IScreenOrientation> screenOrientationProvider,
      Provider<ISharedPrefService> iSharedPrefServiceProvider) {
    // Fields are assigned only after construction, so the presenter's constructor cannot use them;
    // the order is view, screen orientation, then shared preferences.
    GoChipSignaturePresenter instance = new GoChipSignaturePresenter();
    GoChipSignaturePresenter_MembersInjector.injectView(instance, viewProvider.get());
    GoChipSignaturePresenter_MembersInjector.injectScreenOrientation(
        instance, screenOrientationProvider.get());
    GoChipSignaturePresenter_MembersInjector.injectISharedPrefService(
        instance, iSharedPrefServiceProvider.get());
    return instance;
  }

  /**
   * Static entry point that wraps the three providers without reading them; values are pulled only
   * when get runs.
   */
  public static GoChipSignaturePresenter_Factory create(
      Provider<GoChipSignatureContract.View> viewProvider,
      Provider<IScreenOrientation> screenOrientationProvider,
      Provider<ISharedPrefService> iSharedPrefServiceProvider) {
    return new GoChipSignaturePresenter_Factory(
        viewProvider, screenOrientationProvider, iSharedPrefServiceProvider);
  }

  /**
   * Returns a presenter whose view, screenOrientation and iSharedPrefService stay null until
   * injected.
   */
  public static GoChipSignaturePresenter newGoChipSignaturePresenter() {
    return new GoChipSignaturePresenter();
  }
}
