/*
 * Dagger factory for DeviceRegistration. get and provideInstance build a new instance from the
 * provider's Context on every call, with no caching. newDeviceRegistration takes the Context
 * directly.
 */
package com.sellarel.android.driver.alerts;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class DeviceRegistration_Factory implements Factory<DeviceRegistration> {
  private final Provider<Context> contextProvider;

  public DeviceRegistration_Factory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public DeviceRegistration get() {
    return provideInstance(contextProvider);
  }

  public static DeviceRegistration provideInstance(Provider<Context> contextProvider) {
    return new DeviceRegistration(contextProvider.get());
  }

  /**
   * Only wraps the provider; no Context is requested until get.
   */
  public static DeviceRegistration_Factory create(Provider<Context> contextProvider) {
    return new DeviceRegistration_Factory(contextProvider);
  }

  public static DeviceRegistration newDeviceRegistration(Context context) {
    return new DeviceRegistration(context);
  }
}
