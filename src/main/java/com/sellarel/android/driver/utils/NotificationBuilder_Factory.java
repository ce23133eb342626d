/*
 * Dagger factory for NotificationBuilder: create() wraps a Context provider, and each get() asks
 * that provider for a Context and builds a new NotificationBuilder from it. newNotificationBuilder
 * skips the provider and takes a Context directly.
 */
package com.sellarel.android.driver.utils;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class NotificationBuilder_Factory implements Factory<NotificationBuilder> {
  private final Provider<Context> contextProvider;

  public NotificationBuilder_Factory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public NotificationBuilder get() {
    return provideInstance(contextProvider);
  }

  public static NotificationBuilder provideInstance(Provider<Context> contextProvider) {
    // The provider is asked again on every call, so each instance gets whatever Context the
    // provider yields at that moment.
    return new NotificationBuilder(contextProvider.get());
  }

  public static NotificationBuilder_Factory create(Provider<Context> contextProvider) {
    return new NotificationBuilder_Factory(contextProvider);
  }

  public static NotificationBuilder newNotificationBuilder(Context context) {
    return new NotificationBuilder(context);
  }
}
