/*
 * Provides IScreenOrientation. The provider supplies a ScreenOrientation,
 * ApplicationModule.provideScreenOrientation receives it, and a null result becomes a
 * NullPointerException carrying the @Provides message.
 */
package com.sellarel.android.driver.di;

import com.sellarel.android.driver.utils.IScreenOrientation;
import com.sellarel.android.driver.utils.ScreenOrientation;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ApplicationModule_ProvideScreenOrientationFactory implements Factory<IScreenOrientation> {
  private final ApplicationModule module;

  /**
   * Queried once per get(); whether the same ScreenOrientation comes back each time is up to the
   * provider.
   */
  private final Provider<ScreenOrientation> screenOrientationProvider;

  public ApplicationModule_ProvideScreenOrientationFactory(ApplicationModule module, Provider<ScreenOrientation> screenOrientationProvider) {
    this.module = module;
    this.screenOrientationProvider = screenOrientationProvider;
  }

  /**
   * Delegates to the static path with the stored fields, so instance and static use give the same
   * result for the same module and provider.
   */
  @Override
  public IScreenOrientation get() {
    return provideInstance(module, screenOrientationProvider);
  }

  public static IScreenOrientation provideInstance(ApplicationModule module,
      Provider<ScreenOrientation> screenOrientationProvider) {
    return proxyProvideScreenOrientation(module, screenOrientationProvider.get());
  }

  public static ApplicationModule_ProvideScreenOrientationFactory create(ApplicationModule module,
      Provider<ScreenOrientation> screenOrientationProvider) {
    return new ApplicationModule_ProvideScreenOrientationFactory(module, screenOrientationProvider);
  }

  public static IScreenOrientation proxyProvideScreenOrientation(ApplicationModule instance, ScreenOrientation screenOrientation) {
    // A non-null module result passes through unchanged.
    return Preconditions.checkNotNull(instance.provideScreenOrientation(screenOrientation), "Cannot return null from a non-@Nullable @Provides method");
  }
}
