/*
 * Builds ConnectionStateMonitor objects for Dagger in two steps: the Context goes through the
 * constructor, then the IPingNetworkKtx is set on the field through
 * ConnectionStateMonitor_MembersInjector. Both providers are kept by the factory and asked again
 * on each get, so every call yields a new monitor.
 */
package com.sellarel.android.driver.utils.netconnections;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ConnectionStateMonitor_Factory implements Factory<ConnectionStateMonitor> {
  private final Provider<Context> contextProvider;

  private final Provider<IPingNetworkKtx> pingNetworkKtxProvider;

  public ConnectionStateMonitor_Factory(Provider<Context> contextProvider,
      Provider<IPingNetworkKtx> pingNetworkKtxProvider) {
    this.contextProvider = contextProvider;
    this.pingNetworkKtxProvider = pingNetworkKtxProvider;
  }

  @Override
  public ConnectionStateMonitor get() {
    return provideInstance(contextProvider, pingNetworkKtxProvider);
  }

  public static ConnectionStateMonitor provideInstance(Provider<Context> contextProvider,
      Provider<IPingNetworkKtx> pingNetworkKtxProvider) {
    // The ping dependency is assigned only after construction, so the constructor cannot see the
    // injected value.
    ConnectionStateMonitor instance = new ConnectionStateMonitor(contextProvider.get());
    ConnectionStateMonitor_MembersInjector.injectPingNetworkKtx(instance, pingNetworkKtxProvider.get());
    return instance;
  }

  public static ConnectionStateMonitor_Factory create(Provider<Context> contextProvider,
      Provider<IPingNetworkKtx> pingNetworkKtxProvider) {
    return new ConnectionStateMonitor_Factory(contextProvider, pingNetworkKtxProvider);
  }

  /**
   * Does no field injection, so pingNetworkKtx is not assigned by this path.
   */
  public static ConnectionStateMonitor newConnectionStateMonitor(Context context) {
    return new ConnectionStateMonitor(context);
  }
}
