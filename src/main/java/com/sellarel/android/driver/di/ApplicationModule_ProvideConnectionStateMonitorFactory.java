/*
 * Hands out IConnectionStateMonitor by passing a ConnectionStateMonitor from its provider through
 * ApplicationModule.provideConnectionStateMonitor. The instance get() method delegates to static
 * methods, so the same logic can also be called without a factory object.
 */
package com.sellarel.android.driver.di;

import com.sellarel.android.driver.utils.netconnections.ConnectionStateMonitor;
import com.sellarel.android.driver.utils.netconnections.IConnectionStateMonitor;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ApplicationModule_ProvideConnectionStateMonitorFactory
    implements Factory<IConnectionStateMonitor> {
  /**
   * Required because the module method being called is not static.
   */
  private final ApplicationModule module;

  private final Provider<ConnectionStateMonitor> connectionStateMonitorProvider;

  public ApplicationModule_ProvideConnectionStateMonitorFactory(ApplicationModule module,
      Provider<ConnectionStateMonitor> connectionStateMonitorProvider) {
    this.module = module;
    this.connectionStateMonitorProvider = connectionStateMonitorProvider;
  }

  /**
   * Each call goes back to the provider and the module method; this class stores no result between
   * calls.
   */
  @Override
  public IConnectionStateMonitor get() {
    return provideInstance(module, connectionStateMonitorProvider);
  }

  public static IConnectionStateMonitor provideInstance(ApplicationModule module,
      Provider<ConnectionStateMonitor> connectionStateMonitorProvider) {
    return proxyProvideConnectionStateMonitor(module, connectionStateMonitorProvider.get());
  }

  /**
   * Static creator equal to the constructor; it stores the provider without calling it.
   */
  public static ApplicationModule_ProvideConnectionStateMonitorFactory create(
      ApplicationModule module,
      Provider<ConnectionStateMonitor> connectionStateMonitorProvider) {
    return new ApplicationModule_ProvideConnectionStateMonitorFactory(module, connectionStateMonitorProvider);
  }

  /**
   * Throws a NullPointerException with this message if provideConnectionStateMonitor returns null;
   * for that module method, this happens only when the provider yields null.
   */
  public static IConnectionStateMonitor proxyProvideConnectionStateMonitor(
      ApplicationModule instance, ConnectionStateMonitor connectionStateMonitor) {
    return Preconditions.checkNotNull(instance.provideConnectionStateMonitor(connectionStateMonitor), "Cannot return null from a non-@Nullable @Provides method");
  }
}
