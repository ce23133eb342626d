/*
 * Provides IGpsLocRepository by taking a GpsLocRepository from its provider and returning what
 * ApplicationModule.provideGpsLocRepo makes of it. Neither the repository nor the interface result
 * is stored, so every get() returns whatever the provider and the module give at that moment.
 */
package com.sellarel.android.driver.di;

import com.sellarel.android.driver.data.local.dao.GpsLocRepository;
import com.sellarel.android.driver.data.local.dao.IGpsLocRepository;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ApplicationModule_ProvideGpsLocRepoFactory implements Factory<IGpsLocRepository> {
  private final ApplicationModule module;

  private final Provider<GpsLocRepository> gpsLocRepoProvider;

  public ApplicationModule_ProvideGpsLocRepoFactory(ApplicationModule module, Provider<GpsLocRepository> gpsLocRepoProvider) {
    this.module = module;
    this.gpsLocRepoProvider = gpsLocRepoProvider;
  }

  @Override
  public IGpsLocRepository get() {
    return provideInstance(module, gpsLocRepoProvider);
  }

  public static IGpsLocRepository provideInstance(ApplicationModule module,
      Provider<GpsLocRepository> gpsLocRepoProvider) {
    return proxyProvideGpsLocRepo(module, gpsLocRepoProvider.get());
  }

  /**
   * Static counterpart of the constructor, taking the same two arguments in the same order.
   */
  public static ApplicationModule_ProvideGpsLocRepoFactory create(ApplicationModule module,
      Provider<GpsLocRepository> gpsLocRepoProvider) {
    return new ApplicationModule_ProvideGpsLocRepoFactory(module, gpsLocRepoProvider);
  }

  public static IGpsLocRepository proxyProvideGpsLocRepo(ApplicationModule instance, GpsLocRepository gpsLocRepo) {
    // A null from provideGpsLocRepo throws instead of being returned.
    return Preconditions.checkNotNull(instance.provideGpsLocRepo(gpsLocRepo), "Cannot return null from a non-@Nullable @Provides method");
  }
}
