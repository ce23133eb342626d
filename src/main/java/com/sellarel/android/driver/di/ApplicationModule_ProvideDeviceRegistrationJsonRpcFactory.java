/*
 * Resolves IDeviceRegistrationJsonRpc by pulling a DeviceRegistrationJsonRpc from a provider and
 * passing it through ApplicationModule.provideDeviceRegistrationJsonRpc. Nothing is cached: the
 * factory holds only the module and the provider, so repeated get() calls repeat both the provider
 * lookup and the module call. Any sharing of instances must come from the provider or the module.
 */
package com.sellarel.android.driver.di;

import com.sellarel.android.driver.login.repo.DeviceRegistrationJsonRpc;
import com.sellarel.android.driver.login.repo.IDeviceRegistrationJsonRpc;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ApplicationModule_ProvideDeviceRegistrationJsonRpcFactory implements Factory<IDeviceRegistrationJsonRpc> {
  /**
   * The module whose provideDeviceRegistrationJsonRpc method decides which object is actually
   * exposed as the interface.
   */
  private final ApplicationModule module;

  private final Provider<DeviceRegistrationJsonRpc> deviceRegistrationJsonRpcProvider;

  public ApplicationModule_ProvideDeviceRegistrationJsonRpcFactory(ApplicationModule module, Provider<DeviceRegistrationJsonRpc> deviceRegistrationJsonRpcProvider) {
    this.module = module;
    this.deviceRegistrationJsonRpcProvider = deviceRegistrationJsonRpcProvider;
  }

  @Override
  public IDeviceRegistrationJsonRpc get() {
    return provideInstance(module, deviceRegistrationJsonRpcProvider);
  }

  public static IDeviceRegistrationJsonRpc provideInstance(ApplicationModule module,
      Provider<DeviceRegistrationJsonRpc> deviceRegistrationJsonRpcProvider) {
    return proxyProvideDeviceRegistrationJsonRpc(module, deviceRegistrationJsonRpcProvider.get());
  }

  public static ApplicationModule_ProvideDeviceRegistrationJsonRpcFactory create(ApplicationModule module,
      Provider<DeviceRegistrationJsonRpc> deviceRegistrationJsonRpcProvider) {
    return new ApplicationModule_ProvideDeviceRegistrationJsonRpcFactory(module, deviceRegistrationJsonRpcProvider);
  }

  public static IDeviceRegistrationJsonRpc proxyProvideDeviceRegistrationJsonRpc(ApplicationModule instance, DeviceRegistrationJsonRpc deviceRegistrationJsonRpc) {
    // Only the module's return value is checked; the DeviceRegistrationJsonRpc argument from the
    // provider reaches the module method without any null check.
    return Preconditions.checkNotNull(instance.provideDeviceRegistrationJsonRpc(deviceRegistrationJsonRpc), "Cannot return null from a non-@Nullable @Provides method");
  }
}
