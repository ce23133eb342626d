/*
 * Creates FirebaseTokenService objects for injection, taking the Context from the provider on each
 * get call, so every call yields a new service.
 */
package com.sellarel.android.driver.login.services;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class FirebaseTokenService_Factory implements Factory<FirebaseTokenService> {
  private final Provider<Context> contextProvider;

  public FirebaseTokenService_Factory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public FirebaseTokenService get() {
    return provideInstance(contextProvider);
  }

  public static FirebaseTokenService provideInstance(Provider<Context> contextProvider) {
    return new FirebaseTokenService(contextProvider.get());
  }

  public static FirebaseTokenService_Factory create(Provider<Context> contextProvider) {
    return new FirebaseTokenService_Factory(contextProvider);
  }

  /**
   * Builds a service from a Context passed in directly, without any provider.
   */
  public static FirebaseTokenService newFirebaseTokenService(Context context) {
    return new FirebaseTokenService(context);
  }
}
