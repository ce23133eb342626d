/*
 * Hands out IAppConfig by feeding an AppConfig from its provider into
 * ApplicationModule.provideAppConfig; get() delegates to the static provideInstance, which
 * delegates to the static proxy.
 */
package com.sellarel.android.driver.di;

import com.sellarel.android.driver.login.dependencies.IAppConfig;
import com.sellarel.android.driver.login.services.AppConfig;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ApplicationModule_ProvideAppConfigFactory
    implements Factory<IAppConfig> {
  /**
   * Held because provideAppConfig is an instance method and needs a module object to be called on.
   */
  private final ApplicationModule module;

  private final Provider<AppConfig> appConfigProvider;

  public ApplicationModule_ProvideAppConfigFactory(ApplicationModule module,
      Provider<AppConfig> appConfigProvider) {
    this.module = module;
    this.appConfigProvider = appConfigProvider;
  }

  /**
   * Keeps no instance of its own: each call pulls a value from appConfigProvider and calls the
   * module method again.
   */
  @Override
  public IAppConfig get() {
    return provideInstance(module, appConfigProvider);
  }

  public static IAppConfig provideInstance(ApplicationModule module,
      Provider<AppConfig> appConfigProvider) {
    return proxyProvideAppConfig(module, appConfigProvider.get());
  }

  public static ApplicationModule_ProvideAppConfigFactory create(ApplicationModule module,
      Provider<AppConfig> appConfigProvider) {
    return new ApplicationModule_ProvideAppConfigFactory(module, appConfigProvider);
  }

  /**
   * checkNotNull throws a NullPointerException with this message if the module method returns
   * null.
   */
  public static IAppConfig proxyProvideAppConfig(ApplicationModule instance,
      AppConfig appConfig) {
    return Preconditions.checkNotNull(instance.provideAppConfig(appConfig), "Cannot return null from a non-@Nullable @Provides method");
  }
}
