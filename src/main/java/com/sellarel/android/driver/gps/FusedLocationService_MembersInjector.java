/*
 * Dagger members injector that sets FusedLocationService's notificationBuilder and
 * iSharedPrefService fields. injectMembers takes a value from each provider on every call, and the
 * static inject methods let either field be set on its own.
 */
package com.sellarel.android.driver.gps;

import com.sellarel.android.driver.utils.INotificationBuilder;
import com.sellarel.android.driver.utils.sharedpref.ISharedPrefService;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class FusedLocationService_MembersInjector implements MembersInjector<FusedLocationService> {
  private final Provider<INotificationBuilder> notificationBuilderProvider;

  private final Provider<ISharedPrefService> iSharedPrefServiceProvider;

  public FusedLocationService_MembersInjector(Provider<INotificationBuilder> notificationBuilderProvider, Provider<ISharedPrefService> iSharedPrefServiceProvider) {
    this.notificationBuilderProvider = notificationBuilderProvider;
    this.iSharedPrefServiceProvider = iSharedPrefServiceProvider;
  }

  public static MembersInjector<FusedLocationService> create(Provider<INotificationBuilder> notificationBuilderProvider, Provider<ISharedPrefService> iSharedPrefServiceProvider) {
    return new FusedLocationService_MembersInjector(notificationBuilderProvider, iSharedPrefServiceProvider);
  }

  @Override
  public void injectMembers(FusedLocationService instance) {
    // The notification builder is set before the shared-preference service. Whether get() returns
    // a new or a shared instance depends on how each provider is bound.
    injectNotificationBuilder(instance, notificationBuilderProvider.get());
    injectISharedPrefService(instance, iSharedPrefServiceProvider.get());
  }

  public static void injectNotificationBuilder(FusedLocationService instance,
      INotificationBuilder notificationBuilder) {
    instance.notificationBuilder = notificationBuilder;
  }

  public static void injectISharedPrefService(FusedLocationService instance,
      ISharedPrefService iSharedPrefService) {
    instance.iSharedPrefService = iSharedPrefService;
  }
}
