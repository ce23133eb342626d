/*
 * Sets the pingNetworkKtx field of an already built ConnectionStateMonitor; injectMembers takes
 * the value from the stored provider, while the static injectPingNetworkKtx lets callers such as
 * ConnectionStateMonitor_Factory pass one directly.
 */
package com.sellarel.android.driver.utils.netconnections;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ConnectionStateMonitor_MembersInjector implements MembersInjector<ConnectionStateMonitor> {
  private final Provider<IPingNetworkKtx> pingNetworkKtxProvider;

  public ConnectionStateMonitor_MembersInjector(Provider<IPingNetworkKtx> pingNetworkKtxProvider) {
    this.pingNetworkKtxProvider = pingNetworkKtxProvider;
  }

  public static MembersInjector<ConnectionStateMonitor> create(
      Provider<IPingNetworkKtx> pingNetworkKtxProvider) {
    return new ConnectionStateMonitor_MembersInjector(pingNetworkKtxProvider);
  }

  @Override
  public void injectMembers(ConnectionStateMonitor instance) {
    injectPingNetworkKtx(instance, pingNetworkKtxProvider.get());
  }

  public static void injectPingNetworkKtx(ConnectionStateMonitor instance,
      IPingNetworkKtx pingNetworkKtx) {
    // Writes the field directly, replacing any value it already held.
    instance.pingNetworkKtx = pingNetworkKtx;
  }
}
