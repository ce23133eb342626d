/*
 * Sets the iRxEventBus field of an existing GoChipSwipe from a provider; the factory calls the
 * static injectIRxEventBus right after construction.
 */
package com.sellarel.android.driver.gochip;

import com.sellarel.android.driver.utils.rxeventbus.IRxEventBus;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class GoChipSwipe_MembersInjector implements MembersInjector<GoChipSwipe> {
  private final Provider<IRxEventBus> iRxEventBusProvider;

  public GoChipSwipe_MembersInjector(Provider<IRxEventBus> iRxEventBusProvider) {
    this.iRxEventBusProvider = iRxEventBusProvider;
  }

  public static MembersInjector<GoChipSwipe> create(Provider<IRxEventBus> iRxEventBusProvider) {
    return new GoChipSwipe_MembersInjector(iRxEventBusProvider);
  }

  @Override
  public void injectMembers(GoChipSwipe instance) {
    injectIRxEventBus(instance, iRxEventBusProvider.get());
  }

  /**
   * Writes the package-private field directly, which works because this class shares GoChipSwipe's
   * package.
   */
  public static void injectIRxEventBus(GoChipSwipe instance, IRxEventBus iRxEventBus) {
    instance.iRxEventBus = iRxEventBus;
  }
}
