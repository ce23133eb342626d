/*
 * Dagger factory that builds a new CcCharge on every call; create returns the single shared
 * factory instance.
 */
package com.sellarel.android.driver.cc;

import dagger.internal.Factory;

public final class CcCharge_Factory implements Factory<CcCharge> {
  private static final CcCharge_Factory INSTANCE = new CcCharge_Factory();

  @Override
  public CcCharge get() {
    return provideInstance();
  }

  public static CcCharge provideInstance() {
    return new CcCharge();
  }

  public static CcCharge_Factory create() {
    return INSTANCE;
  }

  public static CcCharge newCcCharge() {
    return new CcCharge();
  }
}
