/*
 * Fills the six dependency fields of an LsGpsService instance after the object exists, instead of
 * passing them through a constructor. Each provider is asked for a value once per injectMembers
 * call. Each value is then written into the service through the matching static inject method.
 */
package com.sellarel.android.driver.newgps.service;

import com.sellarel.android.driver.broadcast.JLimoBroadcastReceiver;
import com.sellarel.android.driver.data.local.dao.IGpsLocRepository;
import com.sellarel.android.driver.data.remote.ITestGpsRepo;
import com.sellarel.android.driver.newgps.providers.IFusedLocationProvider;
import com.sellarel.android.driver.utils.INotificationBuilder;
import com.sellarel.android.driver.utils.sharedpref.ISharedPrefService;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class LsGpsService_MembersInjector implements MembersInjector<LsGpsService> {
  /**
   * One provider per injected field of LsGpsService. None of them is called until injectMembers
   * runs.
   */
  private final Provider<ITestGpsRepo> iTestGpsRepoProvider;

  /**
   * This field has no Provider suffix, unlike the others, but it holds a Provider just like them.
   */
  private final Provider<IFusedLocationProvider> iFusedLocationProvider;

  private final Provider<INotificationBuilder> iNotificationBuilderProvider;

  private final Provider<ISharedPrefService> iSharedPrefServiceProvider;

  private final Provider<JLimoBroadcastReceiver> broadcastReceiverProvider;

  private final Provider<IGpsLocRepository> iGpsLocRepositoryProvider;

  /**
   * Only stores the providers, so no dependency is built when the injector is created.
   */
  public LsGpsService_MembersInjector(Provider<ITestGpsRepo> iTestGpsRepoProvider,
      Provider<IFusedLocationProvider> iFusedLocationProvider,
      Provider<INotificationBuilder> iNotificationBuilderProvider,
      Provider<ISharedPrefService> iSharedPrefServiceProvider,
      Provider<JLimoBroadcastReceiver> broadcastReceiverProvider,
      Provider<IGpsLocRepository> iGpsLocRepositoryProvider) {
    this.iTestGpsRepoProvider = iTestGpsRepoProvider;
    this.iFusedLocationProvider = iFusedLocationProvider;
    this.iNotificationBuilderProvider = iNotificationBuilderProvider;
    this.iSharedPrefServiceProvider = iSharedPrefServiceProvider;
    this.broadcastReceiverProvider = broadcastReceiverProvider;
    this.iGpsLocRepositoryProvider = iGpsLocRepositoryProvider;
  }

  /**
   * Takes the same arguments in the same order as the constructor. Every parameter has a distinct
   * type, so swapped arguments fail to compile.
   */
  public static MembersInjector<LsGpsService> create(
      Provider<ITestGpsRepo> iTestGpsRepoProvider,
      Provider<IFusedLocationProvider> iFusedLocationProvider,
      Provider<INotificationBuilder> iNotificationBuilderProvider,
      Provider<ISharedPrefService> iSharedPrefServiceProvider,
      Provider<JLimoBroadcastReceiver> broadcastReceiverProvider,
      Provider<IGpsLocRepository> iGpsLocRepositoryProvider) {
    return new LsGpsService_MembersInjector(iTestGpsRepoProvider, iFusedLocationProvider, iNotificationBuilderProvider, iSharedPrefServiceProvider, broadcastReceiverProvider, iGpsLocRepositoryProvider);
  }

  /**
   * Sets the fields in a fixed order: test GPS repo, location provider, notification builder,
   * shared preferences, broadcast receiver, then local GPS repo. Whether two injections receive
   * the same object depends on each provider, not on this class.
   */
  @Override
  public void injectMembers(LsGpsService instance) {
    injectITestGpsRepo(instance, iTestGpsRepoProvider.get());
    injectIFusedLocationProvider(instance, iFusedLocationProvider.get());
    injectINotificationBuilder(instance, iNotificationBuilderProvider.get());
    injectISharedPrefService(instance, iSharedPrefServiceProvider.get());
    injectBroadcastReceiver(instance, broadcastReceiverProvider.get());
    injectIGpsLocRepository(instance, iGpsLocRepositoryProvider.get());
  }

  /**
   * Each static inject method writes one field directly. Those fields must therefore be visible
   * from this package. Other code can use these methods to set a single dependency without a
   * provider.
   */
  public static void injectITestGpsRepo(LsGpsService instance, ITestGpsRepo iTestGpsRepo) {
    instance.iTestGpsRepo = iTestGpsRepo;
  }

  public static void injectIFusedLocationProvider(LsGpsService instance,
      IFusedLocationProvider iFusedLocationProvider) {
    instance.iFusedLocationProvider = iFusedLocationProvider;
  }

  public static void injectINotificationBuilder(LsGpsService instance,
      INotificationBuilder iNotificationBuilder) {
    instance.iNotificationBuilder = iNotificationBuilder;
  }

  public static void injectISharedPrefService(LsGpsService instance,
      ISharedPrefService iSharedPrefService) {
    instance.iSharedPrefService = iSharedPrefService;
  }

  public static void injectBroadcastReceiver(LsGpsService instance,
      JLimoBroadcastReceiver broadcastReceiver) {
    instance.broadcastReceiver = broadcastReceiver;
  }

  public static void injectIGpsLocRepository(LsGpsService instance,
      IGpsLocRepository iGpsLocRepository) {
    instance.iGpsLocRepository = iGpsLocRepository;
  }
}
