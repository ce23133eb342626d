/*
 * Maps a GoChipSwipe from its provider to IGoChipSwipe through ApplicationModule.provideGoChip,
 * and checks the module's return for null before handing it out.
 */
package com.sellarel.android.driver.di;

import com.sellarel.android.driver.gochip.GoChipSwipe;
import com.sellarel.android.driver.gochip.IGoChipSwipe;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ApplicationModule_ProvideGoChipFactory implements Factory<IGoChipSwipe> {
  private final ApplicationModule module;

  /**
   * Consulted lazily on each get(), never when the factory is built.
   */
  private final Provider<GoChipSwipe> goChipSwipeProvider;

  public ApplicationModule_ProvideGoChipFactory(ApplicationModule module, Provider<GoChipSwipe> goChipSwipeProvider) {
    this.module = module;
    this.goChipSwipeProvider = goChipSwipeProvider;
  }

  @Override
  public IGoChipSwipe get() {
    return provideInstance(module, goChipSwipeProvider);
  }

  public static IGoChipSwipe provideInstance(ApplicationModule module,
      Provider<GoChipSwipe> goChipSwipeProvider) {
    // The provider runs before the module method, so an exception from the provider surfaces
    // before provideGoChip is entered.
    return proxyProvideGoChip(module, goChipSwipeProvider.get());
  }

  public static ApplicationModule_ProvideGoChipFactory create(ApplicationModule module,
      Provider<GoChipSwipe> goChipSwipeProvider) {
    return new ApplicationModule_ProvideGoChipFactory(module, goChipSwipeProvider);
  }

  public static IGoChipSwipe proxyProvideGoChip(ApplicationModule instance, GoChipSwipe goChipSwipe) {
    return Preconditions.checkNotNull(instance.provideGoChip(goChipSwipe), "Cannot return null from a non-@Nullable @Provides method");
  }
}
