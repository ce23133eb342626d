/*
 * Builds the ITelephonyService binding for Dagger from a concrete TelephonyService. get() goes
 * through the static provideInstance, which asks the TelephonyService provider for an instance and
 * passes it to proxyProvideTelephonyService. That method hands it to
 * ApplicationModule.provideTelephonyService and fails on a null return. The factory keeps nothing
 * between calls, so whether the same service comes back depends on the provider and the module.
 */
package com.sellarel.android.driver.di;

import com.sellarel.android.driver.login.dependencies.ITelephonyService;
import com.sellarel.android.driver.login.services.TelephonyService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ApplicationModule_ProvideTelephonyServiceFactory implements Factory<ITelephonyService> {
  private final ApplicationModule module;

  private final Provider<TelephonyService> telephonyServiceProvider;

  public ApplicationModule_ProvideTelephonyServiceFactory(ApplicationModule module, Provider<TelephonyService> telephonyServiceProvider) {
    this.module = module;
    this.telephonyServiceProvider = telephonyServiceProvider;
  }

  @Override
  public ITelephonyService get() {
    return provideInstance(module, telephonyServiceProvider);
  }

  public static ITelephonyService provideInstance(ApplicationModule module,
      Provider<TelephonyService> telephonyServiceProvider) {
    return proxyProvideTelephonyService(module, telephonyServiceProvider.get());
  }

  /**
   * create only wraps the module and provider, and resolves nothing. The TelephonyService provider
   * is first asked when get() runs.
   */
  public static ApplicationModule_ProvideTelephonyServiceFactory create(ApplicationModule module,
      Provider<TelephonyService> telephonyServiceProvider) {
    return new ApplicationModule_ProvideTelephonyServiceFactory(module, telephonyServiceProvider);
  }

  public static ITelephonyService proxyProvideTelephonyService(ApplicationModule instance, TelephonyService telephonyService) {
    return Preconditions.checkNotNull(instance.provideTelephonyService(telephonyService), "Cannot return null from a non-@Nullable @Provides method");
  }
}
