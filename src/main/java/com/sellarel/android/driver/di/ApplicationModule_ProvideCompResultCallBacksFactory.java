/*
 * Hands out ISelectCompany by passing a CompanyResultCallbacks from its provider into
 * ApplicationModule.provideCompResultCallBacks. The class name follows the module method, not the
 * interface it returns. Calls run get(), then provideInstance, then the proxy, which calls the
 * module and checks for null.
 */
package com.sellarel.android.driver.di;

import com.sellarel.android.driver.login.logincallbacks.CompanyResultCallbacks;
import com.sellarel.android.driver.login.logincallbacks.ISelectCompany;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ApplicationModule_ProvideCompResultCallBacksFactory
    implements Factory<ISelectCompany> {
  private final ApplicationModule module;

  /**
   * Supplies the concrete callbacks object; it is asked for a value on each get(), not at
   * construction.
   */
  private final Provider<CompanyResultCallbacks> companyResultCallbacksProvider;

  public ApplicationModule_ProvideCompResultCallBacksFactory(ApplicationModule module,
      Provider<CompanyResultCallbacks> companyResultCallbacksProvider) {
    this.module = module;
    this.companyResultCallbacksProvider = companyResultCallbacksProvider;
  }

  /**
   * Holds no cached result, so each call repeats the provider lookup and the module call.
   */
  @Override
  public ISelectCompany get() {
    return provideInstance(module, companyResultCallbacksProvider);
  }

  public static ISelectCompany provideInstance(ApplicationModule module,
      Provider<CompanyResultCallbacks> companyResultCallbacksProvider) {
    return proxyProvideCompResultCallBacks(module, companyResultCallbacksProvider.get());
  }

  public static ApplicationModule_ProvideCompResultCallBacksFactory create(
      ApplicationModule module,
      Provider<CompanyResultCallbacks> companyResultCallbacksProvider) {
    return new ApplicationModule_ProvideCompResultCallBacksFactory(module, companyResultCallbacksProvider);
  }

  /**
   * checkNotNull turns a null from the module method into a NullPointerException with this
   * message.
   */
  public static ISelectCompany proxyProvideCompResultCallBacks(ApplicationModule instance,
      CompanyResultCallbacks companyResultCallbacks) {
    return Preconditions.checkNotNull(instance.provideCompResultCallBacks(companyResultCallbacks), "Cannot return null from a non-@Nullable @Provides method");
  }
}
