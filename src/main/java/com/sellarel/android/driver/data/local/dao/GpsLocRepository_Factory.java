/*
 * Builds GpsLocRepository instances for Dagger: get constructs the object through its no-argument
 * constructor, then sets the DAO and the shared-preference service from the providers through the
 * members injector's static methods. Each get asks both providers for a value again, so whether
 * instances share a DAO depends on how those providers are scoped.
 */
package com.sellarel.android.driver.data.local.dao;

import com.sellarel.android.driver.utils.sharedpref.ISharedPrefService;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class GpsLocRepository_Factory implements Factory<GpsLocRepository> {
  private final Provider<GpsLocationDao> gpsLocationDaoProvider;

  private final Provider<ISharedPrefService> iSharedPrefServiceProvider;

  public GpsLocRepository_Factory(Provider<GpsLocationDao> gpsLocationDaoProvider,
      Provider<ISharedPrefService> iSharedPrefServiceProvider) {
    this.gpsLocationDaoProvider = gpsLocationDaoProvider;
    this.iSharedPrefServiceProvider = iSharedPrefServiceProvider;
  }

  @Override
  public GpsLocRepository get() {
    return provideInstance(gpsLocationDaoProvider, iSharedPrefServiceProvider);
  }

  public static GpsLocRepository provideInstance(
      Provider<GpsLocationDao> gpsLocationDaoProvider,
      Provider<ISharedPrefService> iSharedPrefServiceProvider) {
    // Fields are assigned only after construction, so the constructor cannot rely on the DAO or
    // the service.
    GpsLocRepository instance = newGpsLocRepository();
    GpsLocRepository_MembersInjector.injectGpsLocationDao(instance, gpsLocationDaoProvider.get());
    GpsLocRepository_MembersInjector.injectISharedPrefService(instance, iSharedPrefServiceProvider.get());
    return instance;
  }

  public static GpsLocRepository_Factory create(
      Provider<GpsLocationDao> gpsLocationDaoProvider,
      Provider<ISharedPrefService> iSharedPrefServiceProvider) {
    return new GpsLocRepository_Factory(gpsLocationDaoProvider, iSharedPrefServiceProvider);
  }

  public static GpsLocRepository newGpsLocRepository() {
    return new GpsLocRepository();
  }
}
