/*
 * Supplies CountryCode objects to Dagger through one shared, stateless factory; get,
 * provideInstance and newCountryCode each build a fresh instance with the no-argument constructor.
 */
package com.sellarel.android.driver.utils.country;

import dagger.internal.Factory;

public final class CountryCode_Factory implements Factory<CountryCode> {
  private static final CountryCode_Factory INSTANCE = new CountryCode_Factory();

  @Override
  public CountryCode get() {
    return provideInstance();
  }

  public static CountryCode provideInstance() {
    return new CountryCode();
  }

  public static CountryCode_Factory create() {
    return INSTANCE;
  }

  public static CountryCode newCountryCode() {
    return new CountryCode();
  }
}
