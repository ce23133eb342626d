/*
 * Hands out an IFusedLocationProvider by fetching a FusedLocationProvider from a javax.inject
 * Provider and passing it to ApplicationModule.provideFusedLocation. The three static methods
 * split the work: create builds the factory, provideInstance performs the lookup, and
 * proxyProvideFusedLocation runs the module method and refuses a null result.
 */
package com.sellarel.android.driver.di;

import com.sellarel.android.driver.newgps.providers.FusedLocationProvider;
import com.sellarel.android.driver.newgps.providers.IFusedLocationProvider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ApplicationModule_ProvideFusedLocationFactory implements Factory<IFusedLocationProvider> {
  private final ApplicationModule module;

  /**
   * Its get() is invoked once for every IFusedLocationProvider requested through this factory.
   */
  private final Provider<FusedLocationProvider> fusedLocationProviderProvider;

  public ApplicationModule_ProvideFusedLocationFactory(ApplicationModule module, Provider<FusedLocationProvider> fusedLocationProviderProvider) {
    this.module = module;
    this.fusedLocationProviderProvider = fusedLocationProviderProvider;
  }

  @Override
  public IFusedLocationProvider get() {
    return provideInstance(module, fusedLocationProviderProvider);
  }

  public static IFusedLocationProvider provideInstance(ApplicationModule module,
      Provider<FusedLocationProvider> fusedLocationProviderProvider) {
    return proxyProvideFusedLocation(module, fusedLocationProviderProvider.get());
  }

  public static ApplicationModule_ProvideFusedLocationFactory create(ApplicationModule module,
      Provider<FusedLocationProvider> fusedLocationProviderProvider) {
    return new ApplicationModule_ProvideFusedLocationFactory(module, fusedLocationProviderProvider);
  }

  public static IFusedLocationProvider proxyProvideFusedLocation(ApplicationModule instance, FusedLocationProvider fusedLocationProvider) {
    // Throws a NullPointerException with the message below when the module returns null.
    return Preconditions.checkNotNull(instance.provideFusedLocation(fusedLocationProvider), "Cannot return null from a non-@Nullable @Provides method");
  }
}
