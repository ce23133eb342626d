/*
 * Fills NamePlacard's two @Inject fields, presenter and screenOrientation, from providers.
 * injectMembers takes one value from each provider on each call and hands the values to static
 * setters, which can also be called on their own. The setters assign the package-private fields
 * directly, so this class must stay in the activity's package.
 */
package com.sellarel.android.driver.activities;

import com.sellarel.android.driver.utils.IScreenOrientation;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class NamePlacard_MembersInjector implements MembersInjector<NamePlacard> {
  private final Provider<NamePlaceCardContract.Presenter> presenterProvider;

  private final Provider<IScreenOrientation> screenOrientationProvider;

  public NamePlacard_MembersInjector(Provider<NamePlaceCardContract.Presenter> presenterProvider, Provider<IScreenOrientation> screenOrientationProvider) {
    this.presenterProvider = presenterProvider;
    this.screenOrientationProvider = screenOrientationProvider;
  }

  public static MembersInjector<NamePlacard> create(Provider<NamePlaceCardContract.Presenter> presenterProvider, Provider<IScreenOrientation> screenOrientationProvider) {
    return new NamePlacard_MembersInjector(presenterProvider, screenOrientationProvider);
  }

  @Override
  public void injectMembers(NamePlacard instance) {
    // The providers are asked again on each call, so whether instances are shared depends on how
    // each provider is scoped.
    injectPresenter(instance, presenterProvider.get());
    injectScreenOrientation(instance, screenOrientationProvider.get());
  }

  public static void injectPresenter(NamePlacard instance, NamePlaceCardContract.Presenter presenter) {
    instance.presenter = presenter;
  }

  public static void injectScreenOrientation(NamePlacard instance, IScreenOrientation screenOrientation) {
    instance.screenOrientation = screenOrientation;
  }
}
