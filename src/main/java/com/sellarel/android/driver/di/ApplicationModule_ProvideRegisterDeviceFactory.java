/*
 * Resolves IRegisterDevice by obtaining a RegisterDevice from its provider and passing it through
 * ApplicationModule.provideRegisterDevice, and throws if the module gives back null. No result is
 * cached, so each request repeats the whole lookup.
 */
package com.sellarel.android.driver.di;

import com.sellarel.android.driver.login.dependencies.IRegisterDevice;
import com.sellarel.android.driver.login.services.RegisterDevice;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ApplicationModule_ProvideRegisterDeviceFactory implements Factory<IRegisterDevice> {
  private final ApplicationModule module;

  private final Provider<RegisterDevice> registerDeviceProvider;

  /**
   * Stores both references as given; neither is checked for null here.
   */
  public ApplicationModule_ProvideRegisterDeviceFactory(ApplicationModule module, Provider<RegisterDevice> registerDeviceProvider) {
    this.module = module;
    this.registerDeviceProvider = registerDeviceProvider;
  }

  @Override
  public IRegisterDevice get() {
    return provideInstance(module, registerDeviceProvider);
  }

  public static IRegisterDevice provideInstance(ApplicationModule module,
      Provider<RegisterDevice> registerDeviceProvider) {
    return proxyProvideRegisterDevice(module, registerDeviceProvider.get());
  }

  public static ApplicationModule_ProvideRegisterDeviceFactory create(ApplicationModule module,
      Provider<RegisterDevice> registerDeviceProvider) {
    return new ApplicationModule_ProvideRegisterDeviceFactory(module, registerDeviceProvider);
  }

  /**
   * Direct entry point for a RegisterDevice already in hand; the null check still guards the
   * return.
   */
  public static IRegisterDevice proxyProvideRegisterDevice(ApplicationModule instance, RegisterDevice registerDevice) {
    return Preconditions.checkNotNull(instance.provideRegisterDevice(registerDevice), "Cannot return null from a non-@Nullable @Provides method");
  }
}
