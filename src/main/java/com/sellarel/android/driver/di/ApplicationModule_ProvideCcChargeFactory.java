/*
 * Hands out ICcCharge by passing a CcCharge from its provider through
 * ApplicationModule.provideCcCharge. Every call to get() follows provideInstance and then the
 * proxy, with a null check at the end.
 */
package com.sellarel.android.driver.di;

import com.sellarel.android.driver.cc.CcCharge;
import com.sellarel.android.driver.cc.ICcCharge;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ApplicationModule_ProvideCcChargeFactory
    implements Factory<ICcCharge> {
  private final ApplicationModule module;

  private final Provider<CcCharge> ccChargeProvider;

  public ApplicationModule_ProvideCcChargeFactory(ApplicationModule module,
      Provider<CcCharge> ccChargeProvider) {
    this.module = module;
    this.ccChargeProvider = ccChargeProvider;
  }

  @Override
  public ICcCharge get() {
    return provideInstance(module, ccChargeProvider);
  }

  /**
   * The CcCharge is obtained only here, at the moment of the call, and passed straight into the
   * module method.
   */
  public static ICcCharge provideInstance(ApplicationModule module,
      Provider<CcCharge> ccChargeProvider) {
    return proxyProvideCcCharge(module, ccChargeProvider.get());
  }

  public static ApplicationModule_ProvideCcChargeFactory create(ApplicationModule module,
      Provider<CcCharge> ccChargeProvider) {
    return new ApplicationModule_ProvideCcChargeFactory(module, ccChargeProvider);
  }

  /**
   * Throws a NullPointerException with this message if provideCcCharge returns null; since that
   * method returns its argument, a null would come from ccChargeProvider.
   */
  public static ICcCharge proxyProvideCcCharge(ApplicationModule instance, CcCharge ccCharge) {
    return Preconditions.checkNotNull(instance.provideCcCharge(ccCharge), "Cannot return null from a non-@Nullable @Provides method");
  }
}
