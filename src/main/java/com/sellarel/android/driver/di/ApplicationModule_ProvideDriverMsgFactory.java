/*
 * Supplies IDriverMsg by passing a provided DriverMsg through ApplicationModule.provideDriverMsg,
 * and throws if the module returns null. get() delegates to the static provideInstance, which in
 * turn delegates to proxyProvideDriverMsg.
 */
package com.sellarel.android.driver.di;

import com.sellarel.android.driver.alerts.DriverMsg;
import com.sellarel.android.driver.alerts.utils.IDriverMsg;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ApplicationModule_ProvideDriverMsgFactory implements Factory<IDriverMsg> {
  private final ApplicationModule module;

  private final Provider<DriverMsg> driverMsgProvider;

  /**
   * Only stores the references; no provider or module method is invoked until get() is called.
   */
  public ApplicationModule_ProvideDriverMsgFactory(ApplicationModule module, Provider<DriverMsg> driverMsgProvider) {
    this.module = module;
    this.driverMsgProvider = driverMsgProvider;
  }

  @Override
  public IDriverMsg get() {
    return provideInstance(module, driverMsgProvider);
  }

  /**
   * Does the lookup: driverMsgProvider.get() runs first, then its result goes to the module.
   */
  public static IDriverMsg provideInstance(ApplicationModule module,
      Provider<DriverMsg> driverMsgProvider) {
    return proxyProvideDriverMsg(module, driverMsgProvider.get());
  }

  public static ApplicationModule_ProvideDriverMsgFactory create(ApplicationModule module,
      Provider<DriverMsg> driverMsgProvider) {
    return new ApplicationModule_ProvideDriverMsgFactory(module, driverMsgProvider);
  }

  public static IDriverMsg proxyProvideDriverMsg(ApplicationModule instance, DriverMsg driverMsg) {
    return Preconditions.checkNotNull(instance.provideDriverMsg(driverMsg), "Cannot return null from a non-@Nullable @Provides method");
  }
}
