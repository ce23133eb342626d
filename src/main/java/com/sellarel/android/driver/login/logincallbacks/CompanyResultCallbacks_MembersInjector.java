/*
 * Dagger members injector that assigns the shared-preference service to the package-visible field
 * of CompanyResultCallbacks, which is why it sits in the same package.
 */
package com.sellarel.android.driver.login.logincallbacks;

import com.sellarel.android.driver.utils.sharedpref.ISharedPrefService;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class CompanyResultCallbacks_MembersInjector implements MembersInjector<CompanyResultCallbacks> {
  private final Provider<ISharedPrefService> iSharedPrefServiceProvider;

  public CompanyResultCallbacks_MembersInjector(
      Provider<ISharedPrefService> iSharedPrefServiceProvider) {
    this.iSharedPrefServiceProvider = iSharedPrefServiceProvider;
  }

  public static MembersInjector<CompanyResultCallbacks> create(
      Provider<ISharedPrefService> iSharedPrefServiceProvider) {
    return new CompanyResultCallbacks_MembersInjector(iSharedPrefServiceProvider);
  }

  @Override
  public void injectMembers(CompanyResultCallbacks instance) {
    // Reads the provider on every call, so each injection may receive whatever instance the
    // provider returns at that time.
    injectISharedPrefService(instance, iSharedPrefServiceProvider.get());
  }

  /**
   * Static path also used by the factory right after construction.
   */
  public static void injectISharedPrefService(CompanyResultCallbacks instance,
      ISharedPrefService iSharedPrefService) {
    instance.iSharedPrefService = iSharedPrefService;
  }
}
