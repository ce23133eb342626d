/*
 * Fills four dependency fields of a GPSLoggerService from providers: the shared-preference
 * service, the GPS location repository, the location manager listener and the broadcast receiver.
 * injectMembers calls get() on each provider once per service instance and assigns the results in
 * that fixed order through the static inject methods, which can also be called alone to set a
 * single field. The assignments write the fields directly, so those fields must be visible from
 * this package.
 */
package com.sellarel.android.driver.gps;

import com.sellarel.android.driver.broadcast.JLimoBroadcastReceiver;
import com.sellarel.android.driver.data.local.dao.IGpsLocRepository;
import com.sellarel.android.driver.gps.utils.ILocationManagerListener;
import com.sellarel.android.driver.utils.sharedpref.ISharedPrefService;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Holds providers rather than instances, so each injection asks them again; whether that yields a
 * new object depends on the provider.
 */
public final class GPSLoggerService_MembersInjector implements MembersInjector<GPSLoggerService> {
  private final Provider<ISharedPrefService> iSharedPrefServiceProvider;

  private final Provider<IGpsLocRepository> iGpsLocRepositoryProvider;

  private final Provider<ILocationManagerListener> locationManagerListenerProvider;

  private final Provider<JLimoBroadcastReceiver> broadcastReceiverProvider;

  public GPSLoggerService_MembersInjector(
      Provider<ISharedPrefService> iSharedPrefServiceProvider,
      Provider<IGpsLocRepository> iGpsLocRepositoryProvider,
      Provider<ILocationManagerListener> locationManagerListenerProvider,
      Provider<JLimoBroadcastReceiver> broadcastReceiverProvider) {
    this.iSharedPrefServiceProvider = iSharedPrefServiceProvider;
    this.iGpsLocRepositoryProvider = iGpsLocRepositoryProvider;
    this.locationManagerListenerProvider = locationManagerListenerProvider;
    this.broadcastReceiverProvider = broadcastReceiverProvider;
  }

  /**
   * Same as the constructor, but returns the injector as its interface type.
   */
  public static MembersInjector<GPSLoggerService> create(
      Provider<ISharedPrefService> iSharedPrefServiceProvider,
      Provider<IGpsLocRepository> iGpsLocRepositoryProvider,
      Provider<ILocationManagerListener> locationManagerListenerProvider,
      Provider<JLimoBroadcastReceiver> broadcastReceiverProvider) {
    return new GPSLoggerService_MembersInjector(
        iSharedPrefServiceProvider,
        iGpsLocRepositoryProvider,
        locationManagerListenerProvider,
        broadcastReceiverProvider);
  }

  /**
   * Must run before the service uses any of the four fields; until then they keep their default
   * null values.
   */
  @Override
  public void injectMembers(GPSLoggerService instance) {
    injectISharedPrefService(instance, iSharedPrefServiceProvider.get());
    injectIGpsLocRepository(instance, iGpsLocRepositoryProvider.get());
    injectLocationManagerListener(instance, locationManagerListenerProvider.get());
    injectBroadcastReceiver(instance, broadcastReceiverProvider.get());
  }

  public static void injectISharedPrefService(GPSLoggerService instance,
      ISharedPrefService iSharedPrefService) {
    instance.iSharedPrefService = iSharedPrefService;
  }

  public static void injectIGpsLocRepository(GPSLoggerService instance,
      IGpsLocRepository iGpsLocRepository) {
    instance.iGpsLocRepository = iGpsLocRepository;
  }

  public static void injectLocationManagerListener(GPSLoggerService instance,
      ILocationManagerListener locationManagerListener) {
    instance.locationManagerListener = locationManagerListener;
  }

  public static void injectBroadcastReceiver(GPSLoggerService instance,
      JLimoBroadcastReceiver broadcastReceiver) {
    instance.broadcastReceiver = broadcastReceiver;
  }
}
