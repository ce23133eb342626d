/*
 * Builds AppConfig objects for dependency injection in two steps: the no-argument constructor runs
 * first, then the shared-preference service is taken from the provider and set into the field
 * through AppConfig_MembersInjector.
 */
package com.sellarel.android.driver.login.services;

import com.sellarel.android.driver.utils.sharedpref.ISharedPrefService;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class AppConfig_Factory implements Factory<AppConfig> {
  private final Provider<ISharedPrefService> sharedPrefsDeviceProvider;

  public AppConfig_Factory(Provider<ISharedPrefService> sharedPrefsDeviceProvider) {
    this.sharedPrefsDeviceProvider = sharedPrefsDeviceProvider;
  }

  @Override
  public AppConfig get() {
    return provideInstance(sharedPrefsDeviceProvider);
  }

  public static AppConfig provideInstance(Provider<ISharedPrefService> sharedPrefsDeviceProvider) {
    // Each call makes a new AppConfig and asks the provider again, so this factory shares no
    // instance between calls.
    AppConfig instance = new AppConfig();
    AppConfig_MembersInjector.injectSharedPrefsDevice(instance, sharedPrefsDeviceProvider.get());
    return instance;
  }

  public static AppConfig_Factory create(Provider<ISharedPrefService> sharedPrefsDeviceProvider) {
    return new AppConfig_Factory(sharedPrefsDeviceProvider);
  }

  /**
   * Returns an object whose service field is still unset.
   */
  public static AppConfig newAppConfig() {
    return new AppConfig();
  }
}
