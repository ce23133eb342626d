/*
 * Dagger factory for ScreenOrientation. ScreenOrientation has no dependencies, so one shared
 * factory instance serves every create() call, while get() and both static methods build a new
 * ScreenOrientation each time.
 */
package com.sellarel.android.driver.utils;

import dagger.internal.Factory;

public final class ScreenOrientation_Factory implements Factory<ScreenOrientation> {
  private static final ScreenOrientation_Factory INSTANCE = new ScreenOrientation_Factory();

  @Override
  public ScreenOrientation get() {
    return provideInstance();
  }

  public static ScreenOrientation provideInstance() {
    return new ScreenOrientation();
  }

  public static ScreenOrientation_Factory create() {
    return INSTANCE;
  }

  public static ScreenOrientation newScreenOrientation() {
    return new ScreenOrientation();
  }
}
