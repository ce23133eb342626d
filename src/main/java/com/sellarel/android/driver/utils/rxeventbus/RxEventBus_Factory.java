/*
 * Supplies RxEventBus objects to Dagger through one shared factory; each get call builds a new
 * bus, so only a caller-side scope makes one bus shared.
 */
package com.sellarel.android.driver.utils.rxeventbus;

import dagger.internal.Factory;

public final class RxEventBus_Factory implements Factory<RxEventBus> {
  private static final RxEventBus_Factory INSTANCE = new RxEventBus_Factory();

  @Override
  public RxEventBus get() {
    return provideInstance();
  }

  public static RxEventBus provideInstance() {
    return new RxEventBus();
  }

  public static RxEventBus_Factory create() {
    return INSTANCE;
  }

  public static RxEventBus newRxEventBus() {
    return new RxEventBus();
  }
}
