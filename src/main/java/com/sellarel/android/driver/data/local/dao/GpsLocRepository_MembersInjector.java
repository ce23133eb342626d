/*
 * Assigns GpsLocRepository's two @Inject fields for Dagger, either from stored providers through
 * injectMembers or directly through the static inject methods that the factory also calls. Each
 * injectMembers call pulls fresh values from both providers and overwrites whatever the fields
 * held before.
 */
package com.sellarel.android.driver.data.local.dao;

import com.sellarel.android.driver.utils.sharedpref.ISharedPrefService;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class GpsLocRepository_MembersInjector implements MembersInjector<GpsLocRepository> {
  private final Provider<GpsLocationDao> gpsLocationDaoProvider;

  private final Provider<ISharedPrefService> iSharedPrefServiceProvider;

  public GpsLocRepository_MembersInjector(Provider<GpsLocationDao> gpsLocationDaoProvider,
      Provider<ISharedPrefService> iSharedPrefServiceProvider) {
    this.gpsLocationDaoProvider = gpsLocationDaoProvider;
    this.iSharedPrefServiceProvider = iSharedPrefServiceProvider;
  }

  public static MembersInjector<GpsLocRepository> create(
      Provider<GpsLocationDao> gpsLocationDaoProvider,
      Provider<ISharedPrefService> iSharedPrefServiceProvider) {
    return new GpsLocRepository_MembersInjector(gpsLocationDaoProvider, iSharedPrefServiceProvider);
  }

  @Override
  public void injectMembers(GpsLocRepository instance) {
    injectGpsLocationDao(instance, gpsLocationDaoProvider.get());
    injectISharedPrefService(instance, iSharedPrefServiceProvider.get());
  }

  public static void injectGpsLocationDao(GpsLocRepository instance,
      GpsLocationDao gpsLocationDao) {
    // Direct field assignment compiles only because this class shares the repository's package and
    // the field is package-private; making the field private or moving either class breaks it.
    instance.gpsLocationDao = gpsLocationDao;
  }

  public static void injectISharedPrefService(GpsLocRepository instance,
      ISharedPrefService iSharedPrefService) {
    instance.iSharedPrefService = iSharedPrefService;
  }
}
