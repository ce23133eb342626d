/*
 * Exposes an IRxEventBus backed by an RxEventBus. The provider supplies the concrete bus,
 * ApplicationModule.provideEventBus maps it to the interface, and the result is null-checked. This
 * factory keeps no bus of its own, so whether callers share one bus depends on the provider and
 * the module.
 */
package com.sellarel.android.driver.di;

import com.sellarel.android.driver.utils.rxeventbus.IRxEventBus;
import com.sellarel.android.driver.utils.rxeventbus.RxEventBus;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ApplicationModule_ProvideEventBusFactory implements Factory<IRxEventBus> {
  private final ApplicationModule module;

  private final Provider<RxEventBus> rxEventBusProvider;

  public ApplicationModule_ProvideEventBusFactory(ApplicationModule module, Provider<RxEventBus> rxEventBusProvider) {
    this.module = module;
    this.rxEventBusProvider = rxEventBusProvider;
  }

  @Override
  public IRxEventBus get() {
    return provideInstance(module, rxEventBusProvider);
  }

  /**
   * Static, so code that holds a module and a provider can get the same result without building a
   * factory.
   */
  public static IRxEventBus provideInstance(ApplicationModule module,
      Provider<RxEventBus> rxEventBusProvider) {
    return proxyProvideEventBus(module, rxEventBusProvider.get());
  }

  public static ApplicationModule_ProvideEventBusFactory create(ApplicationModule module,
      Provider<RxEventBus> rxEventBusProvider) {
    return new ApplicationModule_ProvideEventBusFactory(module, rxEventBusProvider);
  }

  public static IRxEventBus proxyProvideEventBus(ApplicationModule instance, RxEventBus rxEventBus) {
    return Preconditions.checkNotNull(instance.provideEventBus(rxEventBus), "Cannot return null from a non-@Nullable @Provides method");
  }
}
