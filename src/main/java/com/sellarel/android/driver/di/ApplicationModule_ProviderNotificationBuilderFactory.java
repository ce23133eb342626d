/*
 * Builds the INotificationBuilder binding for Dagger from a concrete NotificationBuilder. get()
 * calls provideInstance, which obtains a NotificationBuilder from its provider and hands it
 * through proxyProviderNotificationBuilder to ApplicationModule.providerNotificationBuilder. A
 * null from the module fails with a NullPointerException. The factory holds no instance between
 * calls.
 */
package com.sellarel.android.driver.di;

import com.sellarel.android.driver.utils.INotificationBuilder;
import com.sellarel.android.driver.utils.NotificationBuilder;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ApplicationModule_ProviderNotificationBuilderFactory implements Factory<INotificationBuilder> {
  private final ApplicationModule module;

  private final Provider<NotificationBuilder> notificationBuilderProvider;

  public ApplicationModule_ProviderNotificationBuilderFactory(ApplicationModule module, Provider<NotificationBuilder> notificationBuilderProvider) {
    this.module = module;
    this.notificationBuilderProvider = notificationBuilderProvider;
  }

  @Override
  public INotificationBuilder get() {
    return provideInstance(module, notificationBuilderProvider);
  }

  public static INotificationBuilder provideInstance(ApplicationModule module,
      Provider<NotificationBuilder> notificationBuilderProvider) {
    return proxyProviderNotificationBuilder(module, notificationBuilderProvider.get());
  }

  public static ApplicationModule_ProviderNotificationBuilderFactory create(ApplicationModule module,
      Provider<NotificationBuilder> notificationBuilderProvider) {
    return new ApplicationModule_ProviderNotificationBuilderFactory(module, notificationBuilderProvider);
  }

  public static INotificationBuilder proxyProviderNotificationBuilder(ApplicationModule instance, NotificationBuilder notificationBuilder) {
    // The module method receives the already-built NotificationBuilder. Its Context dependency is
    // resolved by the provider, not here.
    return Preconditions.checkNotNull(instance.providerNotificationBuilder(notificationBuilder), "Cannot return null from a non-@Nullable @Provides method");
  }
}
