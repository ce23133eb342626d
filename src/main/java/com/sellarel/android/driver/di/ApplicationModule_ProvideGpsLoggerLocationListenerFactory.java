/*
 * Provides an ILocationManagerListener built from a LocationManagerListener. get() calls
 * provideInstance, which fetches the listener from its provider and passes it to
 * ApplicationModule.provideGpsLoggerLocationListener; checkNotNull then guards the result. Nothing
 * is cached, so two injection points served by this factory each trigger a separate provider
 * lookup. Whether they receive the same listener is up to the provider and the module.
 */
package com.sellarel.android.driver.di;

import com.sellarel.android.driver.gps.utils.ILocationManagerListener;
import com.sellarel.android.driver.gps.utils.LocationManagerListener;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ApplicationModule_ProvideGpsLoggerLocationListenerFactory implements Factory<ILocationManagerListener> {
  private final ApplicationModule module;

  /**
   * Supplies the concrete listener that is handed to the module.
   */
  private final Provider<LocationManagerListener> locationManagerListenerProvider;

  public ApplicationModule_ProvideGpsLoggerLocationListenerFactory(ApplicationModule module, Provider<LocationManagerListener> locationManagerListenerProvider) {
    this.module = module;
    this.locationManagerListenerProvider = locationManagerListenerProvider;
  }

  @Override
  public ILocationManagerListener get() {
    return provideInstance(module, locationManagerListenerProvider);
  }

  public static ILocationManagerListener provideInstance(ApplicationModule module,
      Provider<LocationManagerListener> locationManagerListenerProvider) {
    return proxyProvideGpsLoggerLocationListener(module, locationManagerListenerProvider.get());
  }

  public static ApplicationModule_ProvideGpsLoggerLocationListenerFactory create(ApplicationModule module,
      Provider<LocationManagerListener> locationManagerListenerProvider) {
    return new ApplicationModule_ProvideGpsLoggerLocationListenerFactory(module, locationManagerListenerProvider);
  }

  /**
   * Usable directly with a listener already in hand; it still throws on a null module result.
   */
  public static ILocationManagerListener proxyProvideGpsLoggerLocationListener(ApplicationModule instance, LocationManagerListener locationManagerListener) {
    return Preconditions.checkNotNull(instance.provideGpsLoggerLocationListener(locationManagerListener), "Cannot return null from a non-@Nullable @Provides method");
  }
}
