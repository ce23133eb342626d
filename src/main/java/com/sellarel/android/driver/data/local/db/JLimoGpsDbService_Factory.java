/*
 * Creates JLimoGpsDbService objects for dependency injection from a context provider; both the
 * instance and static paths end in the public constructor.
 */
package com.sellarel.android.driver.data.local.db;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class JLimoGpsDbService_Factory implements Factory<JLimoGpsDbService> {
  private final Provider<Context> contextProvider;

  public JLimoGpsDbService_Factory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public JLimoGpsDbService get() {
    // Each call fetches a context and builds a new service, yet all of them share the single
    // database from JLimoGpsDb.getInstance.
    return provideInstance(contextProvider);
  }

  public static JLimoGpsDbService provideInstance(Provider<Context> contextProvider) {
    return new JLimoGpsDbService(contextProvider.get());
  }

  public static JLimoGpsDbService_Factory create(Provider<Context> contextProvider) {
    return new JLimoGpsDbService_Factory(contextProvider);
  }

  public static JLimoGpsDbService newJLimoGpsDbService(Context context) {
    return new JLimoGpsDbService(context);
  }
}
