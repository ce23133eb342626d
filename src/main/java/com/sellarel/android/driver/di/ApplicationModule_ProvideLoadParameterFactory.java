/*
 * Supplies ILoadParamHelper from a LoadParams instance. The provider returns the LoadParams,
 * ApplicationModule.provideLoadParameter maps it to the helper interface, and a null result
 * throws.
 */
package com.sellarel.android.driver.di;

import com.sellarel.android.driver.login.repo.ILoadParamHelper;
import com.sellarel.android.driver.login.repo.LoadParams;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ApplicationModule_ProvideLoadParameterFactory implements Factory<ILoadParamHelper> {
  private final ApplicationModule module;

  /**
   * Read inside provideInstance on each get(), never during construction.
   */
  private final Provider<LoadParams> loadParamsProvider;

  public ApplicationModule_ProvideLoadParameterFactory(ApplicationModule module, Provider<LoadParams> loadParamsProvider) {
    this.module = module;
    this.loadParamsProvider = loadParamsProvider;
  }

  @Override
  public ILoadParamHelper get() {
    return provideInstance(module, loadParamsProvider);
  }

  public static ILoadParamHelper provideInstance(ApplicationModule module,
      Provider<LoadParams> loadParamsProvider) {
    return proxyProvideLoadParameter(module, loadParamsProvider.get());
  }

  public static ApplicationModule_ProvideLoadParameterFactory create(ApplicationModule module,
      Provider<LoadParams> loadParamsProvider) {
    return new ApplicationModule_ProvideLoadParameterFactory(module, loadParamsProvider);
  }

  /**
   * Public and static, so the mapping and null check can be applied to a LoadParams obtained some
   * other way.
   */
  public static ILoadParamHelper proxyProvideLoadParameter(ApplicationModule instance, LoadParams loadParams) {
    return Preconditions.checkNotNull(instance.provideLoadParameter(loadParams), "Cannot return null from a non-@Nullable @Provides method");
  }
}
