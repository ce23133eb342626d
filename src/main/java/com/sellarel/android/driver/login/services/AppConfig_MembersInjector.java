/*
 * Sets the shared-preference field of an AppConfig that already exists, either from the held
 * provider through injectMembers or from a given value through the static helper that
 * AppConfig_Factory calls.
 */
package com.sellarel.android.driver.login.services;

import com.sellarel.android.driver.utils.sharedpref.ISharedPrefService;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class AppConfig_MembersInjector implements MembersInjector<AppConfig> {
  private final Provider<ISharedPrefService> sharedPrefsDeviceProvider;

  public AppConfig_MembersInjector(Provider<ISharedPrefService> sharedPrefsDeviceProvider) {
    this.sharedPrefsDeviceProvider = sharedPrefsDeviceProvider;
  }

  public static MembersInjector<AppConfig> create(
      Provider<ISharedPrefService> sharedPrefsDeviceProvider) {
    return new AppConfig_MembersInjector(sharedPrefsDeviceProvider);
  }

  @Override
  public void injectMembers(AppConfig instance) {
    injectSharedPrefsDevice(instance, sharedPrefsDeviceProvider.get());
  }

  public static void injectSharedPrefsDevice(AppConfig instance,
      ISharedPrefService sharedPrefsDevice) {
    // Writes the package-visible field directly, which is why this class sits in the same package
    // as AppConfig.
    instance.sharedPrefsDevice = sharedPrefsDevice;
  }
}
