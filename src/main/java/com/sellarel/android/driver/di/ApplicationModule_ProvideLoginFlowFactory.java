/*
 * Provides ILoginFlow by passing a provided LoginFlow through ApplicationModule.provideLoginFlow
 * and null-checking what comes back. get(), provideInstance and proxyProvideLoginFlow form a chain
 * in which each method hands its result straight back to its caller.
 */
package com.sellarel.android.driver.di;

import com.sellarel.android.driver.login.ILoginFlow;
import com.sellarel.android.driver.login.LoginFlow;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ApplicationModule_ProvideLoginFlowFactory implements Factory<ILoginFlow> {
  private final ApplicationModule module;

  private final Provider<LoginFlow> loginFlowProvider;

  public ApplicationModule_ProvideLoginFlowFactory(ApplicationModule module, Provider<LoginFlow> loginFlowProvider) {
    this.module = module;
    this.loginFlowProvider = loginFlowProvider;
  }

  @Override
  public ILoginFlow get() {
    return provideInstance(module, loginFlowProvider);
  }

  public static ILoginFlow provideInstance(ApplicationModule module,
      Provider<LoginFlow> loginFlowProvider) {
    return proxyProvideLoginFlow(module, loginFlowProvider.get());
  }

  public static ApplicationModule_ProvideLoginFlowFactory create(ApplicationModule module,
      Provider<LoginFlow> loginFlowProvider) {
    return new ApplicationModule_ProvideLoginFlowFactory(module, loginFlowProvider);
  }

  public static ILoginFlow proxyProvideLoginFlow(ApplicationModule instance, LoginFlow loginFlow) {
    return Preconditions.checkNotNull(instance.provideLoginFlow(loginFlow), "Cannot return null from a non-@Nullable @Provides method");
  }
}
