/*
 * Assigns the presenter and screen-orientation fields of an AppSettings instance from two
 * providers, each queried once per injectMembers call; the static setters write the fields
 * directly.
 */
package com.sellarel.android.driver;

import com.sellarel.android.driver.utils.IScreenOrientation;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class AppSettings_MembersInjector implements MembersInjector<AppSettings> {
  private final Provider<AppSettingPresenter> presenterProvider;

  private final Provider<IScreenOrientation> screenOrientationProvider;

  public AppSettings_MembersInjector(
      Provider<AppSettingPresenter> presenterProvider,
      Provider<IScreenOrientation> screenOrientationProvider) {
    this.presenterProvider = presenterProvider;
    this.screenOrientationProvider = screenOrientationProvider;
  }

  /**
   * Only stores the providers; nothing is fetched until injectMembers runs.
   */
  public static MembersInjector<AppSettings> create(
      Provider<AppSettingPresenter> presenterProvider,
      Provider<IScreenOrientation> screenOrientationProvider) {
    return new AppSettings_MembersInjector(presenterProvider, screenOrientationProvider);
  }

  /**
   * The presenter is set first, then the orientation helper; each step is a plain assignment, so
   * neither depends on the other.
   */
  @Override
  public void injectMembers(AppSettings instance) {
    injectPresenter(instance, presenterProvider.get());
    injectScreenOrientation(instance, screenOrientationProvider.get());
  }

  public static void injectPresenter(
      AppSettings instance, AppSettingPresenter presenter) {
    instance.presenter = presenter;
  }

  public static void injectScreenOrientation(
      AppSettings instance, IScreenOrientation screenOrientation) {
    instance.screenOrientation = screenOrientation;
  }
}
