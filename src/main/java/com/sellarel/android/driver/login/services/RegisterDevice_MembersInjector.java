/*
 * Fills the four injected fields of a RegisterDevice that already exists. injectMembers asks each
 * provider for a value and writes it with the matching static helper, while RegisterDevice_Factory
 * calls those helpers directly with values it fetched itself. The helpers write package-visible
 * fields, which is why this class shares RegisterDevice's package.
 */
package com.sellarel.android.driver.login.services;

import com.sellarel.android.driver.login.logincallbacks.ISelectCompany;
import com.sellarel.android.driver.login.repo.IDeviceRegistrationJsonRpc;
import com.sellarel.android.driver.login.repo.ILoadParamHelper;
import com.sellarel.android.driver.utils.sharedpref.ISharedPrefService;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class RegisterDevice_MembersInjector implements MembersInjector<RegisterDevice> {
  private final Provider<IDeviceRegistrationJsonRpc> registrationJsonRpcProvider;

  private final Provider<ISelectCompany> compResultCallBacksProvider;

  private final Provider<ISharedPrefService> iSharedPrefServiceProvider;

  private final Provider<ILoadParamHelper> iLoadParamHelperProvider;

  /**
   * Holds the providers without calling them; values are fetched on each injectMembers call, so
   * injecting two objects asks every provider twice.
   */
  public RegisterDevice_MembersInjector(
      Provider<IDeviceRegistrationJsonRpc> registrationJsonRpcProvider,
      Provider<ISelectCompany> compResultCallBacksProvider,
      Provider<ISharedPrefService> iSharedPrefServiceProvider,
      Provider<ILoadParamHelper> iLoadParamHelperProvider) {
    this.registrationJsonRpcProvider = registrationJsonRpcProvider;
    this.compResultCallBacksProvider = compResultCallBacksProvider;
    this.iSharedPrefServiceProvider = iSharedPrefServiceProvider;
    this.iLoadParamHelperProvider = iLoadParamHelperProvider;
  }

  public static MembersInjector<RegisterDevice> create(
      Provider<IDeviceRegistrationJsonRpc> registrationJsonRpcProvider,
      Provider<ISelectCompany> compResultCallBacksProvider,
      Provider<ISharedPrefService> iSharedPrefServiceProvider,
      Provider<ILoadParamHelper> iLoadParamHelperProvider) {
    return new RegisterDevice_MembersInjector(
        registrationJsonRpcProvider,
        compResultCallBacksProvider,
        iSharedPrefServiceProvider,
        iLoadParamHelperProvider);
  }

  @Override
  public void injectMembers(RegisterDevice instance) {
    // The order of the four writes does not matter here, since each sets a separate field and
    // nothing in this class reads them.
    injectRegistrationJsonRpc(instance, registrationJsonRpcProvider.get());
    injectCompResultCallBacks(instance, compResultCallBacksProvider.get());
    injectISharedPrefService(instance, iSharedPrefServiceProvider.get());
    injectILoadParamHelper(instance, iLoadParamHelperProvider.get());
  }

  /**
   * Each helper overwrites whatever the field already held, with no null check, so injecting a
   * second time replaces the earlier values.
   */
  public static void injectRegistrationJsonRpc(
      RegisterDevice instance, IDeviceRegistrationJsonRpc registrationJsonRpc) {
    instance.registrationJsonRpc = registrationJsonRpc;
  }

  public static void injectCompResultCallBacks(
      RegisterDevice instance, ISelectCompany compResultCallBacks) {
    instance.compResultCallBacks = compResultCallBacks;
  }

  public static void injectISharedPrefService(
      RegisterDevice instance, ISharedPrefService iSharedPrefService) {
    instance.iSharedPrefService = iSharedPrefService;
  }

  public static void injectILoadParamHelper(
      RegisterDevice instance, ILoadParamHelper iLoadParamHelper) {
    instance.iLoadParamHelper = iLoadParamHelper;
  }
}
