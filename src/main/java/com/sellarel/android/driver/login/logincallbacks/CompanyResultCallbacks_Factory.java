/*
 * Dagger factory for CompanyResultCallbacks: it calls the no-argument constructor and then
 * field-injects the shared-preference service taken from the provider. Each get produces a new
 * instance and reads the provider again.
 */
package com.sellarel.android.driver.login.logincallbacks;

import com.sellarel.android.driver.utils.sharedpref.ISharedPrefService;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class CompanyResultCallbacks_Factory implements Factory<CompanyResultCallbacks> {
  private final Provider<ISharedPrefService> iSharedPrefServiceProvider;

  public CompanyResultCallbacks_Factory(Provider<ISharedPrefService> iSharedPrefServiceProvider) {
    this.iSharedPrefServiceProvider = iSharedPrefServiceProvider;
  }

  @Override
  public CompanyResultCallbacks get() {
    return provideInstance(iSharedPrefServiceProvider);
  }

  /**
   * Construction comes before injection, so the field is null until the injector runs.
   */
  public static CompanyResultCallbacks provideInstance(
      Provider<ISharedPrefService> iSharedPrefServiceProvider) {
    CompanyResultCallbacks instance = newCompanyResultCallbacks();
    CompanyResultCallbacks_MembersInjector.injectISharedPrefService(instance, iSharedPrefServiceProvider.get());
    return instance;
  }

  /**
   * Wraps the provider in a new factory; nothing is created until get is called.
   */
  public static CompanyResultCallbacks_Factory create(
      Provider<ISharedPrefService> iSharedPrefServiceProvider) {
    return new CompanyResultCallbacks_Factory(iSharedPrefServiceProvider);
  }

  /**
   * Returns an instance whose shared-preference field has not been injected.
   */
  public static CompanyResultCallbacks newCompanyResultCallbacks() {
    return new CompanyResultCallbacks();
  }
}
