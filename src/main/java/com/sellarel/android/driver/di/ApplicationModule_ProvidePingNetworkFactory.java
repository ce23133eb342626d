/*
 * Provides IPingNetworkKtx from a PingNetworkKtx. The static provideInstance fetches the concrete
 * object, proxyProvidePingNetwork hands it to ApplicationModule.providePingNetwork, and
 * Preconditions.checkNotNull enforces a non-null return. The instance get() simply forwards to
 * provideInstance with the stored fields.
 */
package com.sellarel.android.driver.di;

import com.sellarel.android.driver.utils.netconnections.IPingNetworkKtx;
import com.sellarel.android.driver.utils.netconnections.PingNetworkKtx;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ApplicationModule_ProvidePingNetworkFactory implements Factory<IPingNetworkKtx> {
  /**
   * The module object whose providePingNetwork method chooses the returned value.
   */
  private final ApplicationModule module;

  private final Provider<PingNetworkKtx> pingNetworkKtxProvider;

  public ApplicationModule_ProvidePingNetworkFactory(ApplicationModule module, Provider<PingNetworkKtx> pingNetworkKtxProvider) {
    this.module = module;
    this.pingNetworkKtxProvider = pingNetworkKtxProvider;
  }

  @Override
  public IPingNetworkKtx get() {
    return provideInstance(module, pingNetworkKtxProvider);
  }

  public static IPingNetworkKtx provideInstance(ApplicationModule module,
      Provider<PingNetworkKtx> pingNetworkKtxProvider) {
    // The provider runs first, then the module; an exception from either propagates out of get()
    // unchanged, since nothing here catches it.
    return proxyProvidePingNetwork(module, pingNetworkKtxProvider.get());
  }

  public static ApplicationModule_ProvidePingNetworkFactory create(ApplicationModule module,
      Provider<PingNetworkKtx> pingNetworkKtxProvider) {
    return new ApplicationModule_ProvidePingNetworkFactory(module, pingNetworkKtxProvider);
  }

  public static IPingNetworkKtx proxyProvidePingNetwork(ApplicationModule instance, PingNetworkKtx pingNetworkKtx) {
    return Preconditions.checkNotNull(instance.providePingNetwork(pingNetworkKtx), "Cannot return null from a non-@Nullable @Provides method");
  }
}
