/*
 * Dagger factory for SharedPrefService: create always hands back one shared factory, while get and
 * both static methods build a new service on each call through the no-argument constructor, apart
 * from getInstance.
 */
package com.sellarel.android.driver.utils.sharedpref;

import dagger.internal.Factory;

public final class SharedPrefService_Factory implements Factory<SharedPrefService> {
  private static final SharedPrefService_Factory INSTANCE = new SharedPrefService_Factory();

  @Override
  public SharedPrefService get() {
    return provideInstance();
  }

  public static SharedPrefService provideInstance() {
    return new SharedPrefService();
  }

  public static SharedPrefService_Factory create() {
    return INSTANCE;
  }

  public static SharedPrefService newSharedPrefService() {
    return new SharedPrefService();
  }
}
