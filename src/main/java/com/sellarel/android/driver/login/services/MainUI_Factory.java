/*
 * Provides MainUI for injection. The factory itself is one shared instance, but each get or
 * newMainUI call makes a new MainUI.
 */
package com.sellarel.android.driver.login.services;

import dagger.internal.Factory;

public final class MainUI_Factory implements Factory<MainUI> {
  private static final MainUI_Factory INSTANCE = new MainUI_Factory();

  @Override
  public MainUI get() {
    return provideInstance();
  }

  public static MainUI provideInstance() {
    return new MainUI();
  }

  public static MainUI_Factory create() {
    return INSTANCE;
  }

  public static MainUI newMainUI() {
    return new MainUI();
  }
}
