/*
 * Builds GoChipSwipe instances for Dagger: get() calls the Context constructor with the Context
 * from its provider, then sets the iRxEventBus field through GoChipSwipe_MembersInjector. Each
 * get() returns a new instance.
 */
package com.sellarel.android.driver.gochip;

import android.content.Context;

import com.sellarel.android.driver.utils.rxeventbus.IRxEventBus;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class GoChipSwipe_Factory implements Factory<GoChipSwipe> {
  private final Provider<Context> contextProvider;

  private final Provider<IRxEventBus> iRxEventBusProvider;

  public GoChipSwipe_Factory(Provider<Context> contextProvider,
      Provider<IRxEventBus> iRxEventBusProvider) {
    this.contextProvider = contextProvider;
    this.iRxEventBusProvider = iRxEventBusProvider;
  }

  @Override
  public GoChipSwipe get() {
    return provideInstance(contextProvider, iRxEventBusProvider);
  }

  public static GoChipSwipe provideInstance(Provider<Context> contextProvider,
      Provider<IRxEventBus> iRxEventBusProvider) {
    GoChipSwipe instance = new GoChipSwipe(contextProvider.get());
    // Field injection can only happen once the instance exists, so it follows the constructor
    // call.
    GoChipSwipe_MembersInjector.injectIRxEventBus(instance, iRxEventBusProvider.get());
    return instance;
  }

  public static GoChipSwipe_Factory create(Provider<Context> contextProvider,
      Provider<IRxEventBus> iRxEventBusProvider) {
    return new GoChipSwipe_Factory(contextProvider, iRxEventBusProvider);
  }

  /**
   * Calls only the constructor, so iRxEventBus stays null unless it is injected separately.
   */
  public static GoChipSwipe newGoChipSwipe(Context context) {
    return new GoChipSwipe(context);
  }
}
