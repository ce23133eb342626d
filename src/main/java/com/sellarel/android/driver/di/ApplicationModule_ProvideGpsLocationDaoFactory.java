/*
 * Yields a GpsLocationDao derived from a JLimoGpsDbService rather than from a DAO instance. The
 * provider supplies the database service, ApplicationModule.provideGpsLocationDao derives the DAO
 * from it, and a null DAO is rejected. Both the service lookup and the DAO call happen again on
 * each get().
 */
package com.sellarel.android.driver.di;

import com.sellarel.android.driver.data.local.dao.GpsLocationDao;
import com.sellarel.android.driver.data.local.db.JLimoGpsDbService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ApplicationModule_ProvideGpsLocationDaoFactory implements Factory<GpsLocationDao> {
  private final ApplicationModule module;

  /**
   * The dependency here is the database service, not the DAO type; the module turns one into the
   * other.
   */
  private final Provider<JLimoGpsDbService> jLimoGpsDbServiceProvider;

  public ApplicationModule_ProvideGpsLocationDaoFactory(ApplicationModule module, Provider<JLimoGpsDbService> jLimoGpsDbServiceProvider) {
    this.module = module;
    this.jLimoGpsDbServiceProvider = jLimoGpsDbServiceProvider;
  }

  @Override
  public GpsLocationDao get() {
    return provideInstance(module, jLimoGpsDbServiceProvider);
  }

  public static GpsLocationDao provideInstance(ApplicationModule module,
      Provider<JLimoGpsDbService> jLimoGpsDbServiceProvider) {
    return proxyProvideGpsLocationDao(module, jLimoGpsDbServiceProvider.get());
  }

  public static ApplicationModule_ProvideGpsLocationDaoFactory create(ApplicationModule module,
      Provider<JLimoGpsDbService> jLimoGpsDbServiceProvider) {
    return new ApplicationModule_ProvideGpsLocationDaoFactory(module, jLimoGpsDbServiceProvider);
  }

  public static GpsLocationDao proxyProvideGpsLocationDao(ApplicationModule instance, JLimoGpsDbService jLimoGpsDbService) {
    // If the module returns null for the given database service, a NullPointerException is thrown
    // here.
    return Preconditions.checkNotNull(instance.provideGpsLocationDao(jLimoGpsDbService), "Cannot return null from a non-@Nullable @Provides method");
  }
}
