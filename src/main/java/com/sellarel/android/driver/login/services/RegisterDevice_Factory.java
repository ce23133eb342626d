/*
 * Builds RegisterDevice for injection in two stages: the Context provider feeds the constructor,
 * then the four other providers feed the package-visible fields through
 * RegisterDevice_MembersInjector. The object is ready only once all four fields are set, since its
 * methods use them; newRegisterDevice skips that stage and leaves them unset. Each get call asks
 * every provider again and returns a new RegisterDevice, so the retry counter and company name it
 * holds are not shared between the instances this factory makes.
 */
package com.sellarel.android.driver.login.services;

import android.content.Context;

import com.sellarel.android.driver.login.logincallbacks.ISelectCompany;
import com.sellarel.android.driver.login.repo.IDeviceRegistrationJsonRpc;
import com.sellarel.android.driver.login.repo.ILoadParamHelper;
import com.sellarel.android.driver.utils.sharedpref.ISharedPrefService;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class RegisterDevice_Factory implements Factory<RegisterDevice> {
  private final Provider<Context> contextProvider;

  private final Provider<IDeviceRegistrationJsonRpc> registrationJsonRpcProvider;

  private final Provider<ISelectCompany> compResultCallBacksProvider;

  private final Provider<ISharedPrefService> iSharedPrefServiceProvider;

  private final Provider<ILoadParamHelper> iLoadParamHelperProvider;

  /**
   * Only stores the providers; nothing is requested from them until an object is built.
   */
  public RegisterDevice_Factory(
      Provider<Context> contextProvider,
      Provider<IDeviceRegistrationJsonRpc> registrationJsonRpcProvider,
      Provider<ISelectCompany> compResultCallBacksProvider,
      Provider<ISharedPrefService> iSharedPrefServiceProvider,
      Provider<ILoadParamHelper> iLoadParamHelperProvider) {
    this.contextProvider = contextProvider;
    this.registrationJsonRpcProvider = registrationJsonRpcProvider;
    this.compResultCallBacksProvider = compResultCallBacksProvider;
    this.iSharedPrefServiceProvider = iSharedPrefServiceProvider;
    this.iLoadParamHelperProvider = iLoadParamHelperProvider;
  }

  @Override
  public RegisterDevice get() {
    // Delegates to the static provideInstance so both ways of building produce the object the same
    // way.
    return provideInstance(
        contextProvider,
        registrationJsonRpcProvider,
        compResultCallBacksProvider,
        iSharedPrefServiceProvider,
        iLoadParamHelperProvider);
  }

  public static RegisterDevice provideInstance(
      Provider<Context> contextProvider,
      Provider<IDeviceRegistrationJsonRpc> registrationJsonRpcProvider,
      Provider<ISelectCompany> compResultCallBacksProvider,
      Provider<ISharedPrefService> iSharedPrefServiceProvider,
      Provider<ILoadParamHelper> iLoadParamHelperProvider) {
    // The constructor comes first because the fields can only be written on an existing object.
    RegisterDevice instance = new RegisterDevice(contextProvider.get());
    RegisterDevice_MembersInjector.injectRegistrationJsonRpc(
        instance, registrationJsonRpcProvider.get());
    RegisterDevice_MembersInjector.injectCompResultCallBacks(
        instance, compResultCallBacksProvider.get());
    RegisterDevice_MembersInjector.injectISharedPrefService(
        instance, iSharedPrefServiceProvider.get());
    RegisterDevice_MembersInjector.injectILoadParamHelper(
        instance, iLoadParamHelperProvider.get());
    return instance;
  }

  /**
   * Static entry point, the same as calling the constructor with the same five providers.
   */
  public static RegisterDevice_Factory create(
      Provider<Context> contextProvider,
      Provider<IDeviceRegistrationJsonRpc> registrationJsonRpcProvider,
      Provider<ISelectCompany> compResultCallBacksProvider,
      Provider<ISharedPrefService> iSharedPrefServiceProvider,
      Provider<ILoadParamHelper> iLoadParamHelperProvider) {
    return new RegisterDevice_Factory(
        contextProvider,
        registrationJsonRpcProvider,
        compResultCallBacksProvider,
        iSharedPrefServiceProvider,
        iLoadParamHelperProvider);
  }

  public static RegisterDevice newRegisterDevice(Context context) {
    return new RegisterDevice(context);
  }
}
