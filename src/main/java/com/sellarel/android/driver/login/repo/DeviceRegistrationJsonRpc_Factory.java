/*
 * Dagger factory for DeviceRegistrationJsonRpc; having no dependencies, it shares one factory
 * instance while each get still builds a new object.
 */
package com.sellarel.android.driver.login.repo;

import dagger.internal.Factory;

public final class DeviceRegistrationJsonRpc_Factory implements Factory<DeviceRegistrationJsonRpc> {
  private static final DeviceRegistrationJsonRpc_Factory INSTANCE = new DeviceRegistrationJsonRpc_Factory();

  @Override
  public DeviceRegistrationJsonRpc get() {
    return provideInstance();
  }

  public static DeviceRegistrationJsonRpc provideInstance() {
    return new DeviceRegistrationJsonRpc();
  }

  /**
   * Always returns the same static factory instance.
   */
  public static DeviceRegistrationJsonRpc_Factory create() {
    return INSTANCE;
  }

  public static DeviceRegistrationJsonRpc newDeviceRegistrationJsonRpc() {
    return new DeviceRegistrationJsonRpc();
  }
}
