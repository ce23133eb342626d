/*
 * Dagger factory for LoadParams; having no dependencies, it exposes one shared factory instance,
 * and every get or provideInstance call constructs a new LoadParams.
 */
package com.sellarel.android.driver.login.repo;

import dagger.internal.Factory;

public final class LoadParams_Factory implements Factory<LoadParams> {
  private static final LoadParams_Factory INSTANCE = new LoadParams_Factory();

  @Override
  public LoadParams get() {
    return provideInstance();
  }

  public static LoadParams provideInstance() {
    return new LoadParams();
  }

  public static LoadParams_Factory create() {
    return INSTANCE;
  }

  public static LoadParams newLoadParams() {
    return new LoadParams();
  }
}
