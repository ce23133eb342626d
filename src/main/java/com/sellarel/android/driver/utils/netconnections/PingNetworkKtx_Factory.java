/*
 * Supplies PingNetworkKtx objects to Dagger from one shared, stateless factory; get,
 * provideInstance and newPingNetworkKtx each return a new instance built with the no-argument
 * constructor.
 */
package com.sellarel.android.driver.utils.netconnections;

import dagger.internal.Factory;

public final class PingNetworkKtx_Factory implements Factory<PingNetworkKtx> {
  private static final PingNetworkKtx_Factory INSTANCE = new PingNetworkKtx_Factory();

  @Override
  public PingNetworkKtx get() {
    return provideInstance();
  }

  public static PingNetworkKtx provideInstance() {
    return new PingNetworkKtx();
  }

  public static PingNetworkKtx_Factory create() {
    return INSTANCE;
  }

  public static PingNetworkKtx newPingNetworkKtx() {
    return new PingNetworkKtx();
  }
}
