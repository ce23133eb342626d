/*
 * Turns a DeviceRegistration from its provider into the IDeviceRegistration that
 * ApplicationModule.provideDeviceRegistration returns, and rejects a null result. The flow is
 * get() to provideInstance to proxyProvideDeviceRegistration. Each step adds one thing: the stored
 * fields, then the provider lookup, then the module call.
 */
package com.sellarel.android.driver.di;

import com.sellarel.android.driver.alerts.DeviceRegistration;
import com.sellarel.android.driver.alerts.utils.IDeviceRegistration;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ApplicationModule_ProvideDeviceRegistrationFactory implements Factory<IDeviceRegistration> {
  private final ApplicationModule module;

  private final Provider<DeviceRegistration> deviceRegistrationProvider;

  public ApplicationModule_ProvideDeviceRegistrationFactory(ApplicationModule module, Provider<DeviceRegistration> deviceRegistrationProvider) {
    this.module = module;
    this.deviceRegistrationProvider = deviceRegistrationProvider;
  }

  @Override
  public IDeviceRegistration get() {
    return provideInstance(module, deviceRegistrationProvider);
  }

  public static IDeviceRegistration provideInstance(ApplicationModule module,
      Provider<DeviceRegistration> deviceRegistrationProvider) {
    return proxyProvideDeviceRegistration(module, deviceRegistrationProvider.get());
  }

  /**
   * Static counterpart of the constructor; nothing is invoked here, so a null module or provider
   * fails only later, with a NullPointerException on the first get().
   */
  public static ApplicationModule_ProvideDeviceRegistrationFactory create(ApplicationModule module,
      Provider<DeviceRegistration> deviceRegistrationProvider) {
    return new ApplicationModule_ProvideDeviceRegistrationFactory(module, deviceRegistrationProvider);
  }

  /**
   * Can be called directly with a DeviceRegistration already in hand, skipping the provider; the
   * null check on the module's return still applies.
   */
  public static IDeviceRegistration proxyProvideDeviceRegistration(ApplicationModule instance, DeviceRegistration deviceRegistration) {
    return Preconditions.checkNotNull(instance.provideDeviceRegistration(deviceRegistration), "Cannot return null from a non-@Nullable @Provides method");
  }
}
