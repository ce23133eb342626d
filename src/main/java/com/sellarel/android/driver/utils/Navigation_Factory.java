/*
 * Dagger factory for Navigation, which has no dependencies. create() returns one shared factory,
 * while get() and newNavigation() each build a new Navigation.
 */
package com.sellarel.android.driver.utils;

import dagger.internal.Factory;

public final class Navigation_Factory implements Factory<Navigation> {
  private static final Navigation_Factory INSTANCE = new Navigation_Factory();

  @Override
  public Navigation get() {
    return provideInstance();
  }

  public static Navigation provideInstance() {
    return new Navigation();
  }

  public static Navigation_Factory create() {
    return INSTANCE;
  }

  public static Navigation newNavigation() {
    return new Navigation();
  }
}
