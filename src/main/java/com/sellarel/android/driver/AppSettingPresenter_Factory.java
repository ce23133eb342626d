/*
 * Builds presenters for the injection graph. It keeps one provider per dependency, and each get
 * creates a new presenter with the no-argument constructor, then assigns all seven fields through
 * the members injector's static setters. Each inject step is a plain field assignment, so the
 * order of the seven steps has no effect on the result. The static create method builds a factory
 * from providers, and newAppSettingPresenter returns a bare instance whose injected fields are all
 * still null.
 */
package com.sellarel.android.driver;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class AppSettingPresenter_Factory implements Factory<AppSettingPresenter> {
  /**
   * One provider per injected presenter field, kept so that every get can ask each provider for a
   * value.
   */
  private final Provider<com.sellarel.android.driver.data.remote.ILSApiClient> iLSApiClientProvider;

  private final Provider<com.sellarel.android.driver.utils.rxeventbus.IRxEventBus> iRxEventBusProvider;

  private final Provider<com.sellarel.android.driver.alerts.utils.IDeviceRegistration>
      iDeviceRegistrationProvider;

  private final Provider<com.sellarel.android.driver.AppSettingContract.View> viewProvider;

  private final Provider<Context> contextProvider;

  private final Provider<com.sellarel.android.driver.utils.sharedpref.ISharedPrefService>
      iSharedPrefServiceProvider;

  private final Provider<com.sellarel.android.driver.login.ILoginFlow> loginFlowProvider;

  public AppSettingPresenter_Factory(
      Provider<com.sellarel.android.driver.data.remote.ILSApiClient> iLSApiClientProvider,
      Provider<com.sellarel.android.driver.utils.rxeventbus.IRxEventBus> iRxEventBusProvider,
      Provider<com.sellarel.android.driver.alerts.utils.IDeviceRegistration>
          iDeviceRegistrationProvider,
      Provider<com.sellarel.android.driver.AppSettingContract.View> viewProvider,
      Provider<Context> contextProvider,
      Provider<com.sellarel.android.driver.utils.sharedpref.ISharedPrefService>
          iSharedPrefServiceProvider,
      Provider<com.sellarel.android.driver.login.ILoginFlow> loginFlowProvider) {
    this.iLSApiClientProvider = iLSApiClientProvider;
    this.iRxEventBusProvider = iRxEventBusProvider;
    this.iDeviceRegistrationProvider = iDeviceRegistrationProvider;
    this.viewProvider = viewProvider;
    this.contextProvider = contextProvider;
    this.iSharedPrefServiceProvider = iSharedPrefServiceProvider;
    this.loginFlowProvider = loginFlowProvider;
  }

  /**
   * Every call builds a new presenter, because nothing is cached in this factory.
   */
  @Override
  public AppSettingPresenter get() {
    return provideInstance(
        iLSApiClientProvider,
        iRxEventBusProvider,
        iDeviceRegistrationProvider,
        viewProvider,
        contextProvider,
        iSharedPrefServiceProvider,
        loginFlowProvider);
  }

  public static AppSettingPresenter provideInstance(
      Provider<com.sellarel.android.driver.data.remote.ILSApiClient> iLSApiClientProvider,
      Provider<com.sellarel.android.driver.utils.rxeventbus.IRxEventBus> iRxEventBusProvider,
      Provider<com.sellarel.android.driver.alerts.utils.IDeviceRegistration>
          iDeviceRegistrationProvider,
      Provider<com.sellarel.android.driver.AppSettingContract.View> viewProvider,
      Provider<Context> contextProvider,
      Provider<com.sellarel.android.driver.utils.sharedpref.ISharedPrefService>
          iSharedPrefServiceProvider,
      Provider<com.sellarel.android.driver.login.ILoginFlow> loginFlowProvider) {
    // Construction comes first and injection after, because the presenter's only constructor takes
    // no arguments.
    AppSettingPresenter instance = new AppSettingPresenter();
    // Each provider's get is called exactly once per presenter built.
    AppSettingPresenter_MembersInjector.injectILSApiClient(instance, iLSApiClientProvider.get());
    AppSettingPresenter_MembersInjector.injectIRxEventBus(instance, iRxEventBusProvider.get());
    AppSettingPresenter_MembersInjector.injectIDeviceRegistration(
        instance, iDeviceRegistrationProvider.get());
    AppSettingPresenter_MembersInjector.injectView(instance, viewProvider.get());
    AppSettingPresenter_MembersInjector.injectContext(instance, contextProvider.get());
    AppSettingPresenter_MembersInjector.injectISharedPrefService(
        instance, iSharedPrefServiceProvider.get());
    AppSettingPresenter_MembersInjector.injectLoginFlow(instance, loginFlowProvider.get());
    return instance;
  }

  /**
   * Stores the providers without calling them; values are requested only when get runs.
   */
  public static AppSettingPresenter_Factory create(
      Provider<com.sellarel.android.driver.data.remote.ILSApiClient> iLSApiClientProvider,
      Provider<com.sellarel.android.driver.utils.rxeventbus.IRxEventBus> iRxEventBusProvider,
      Provider<com.sellarel.android.driver.alerts.utils.IDeviceRegistration>
          iDeviceRegistrationProvider,
      Provider<com.sellarel.android.driver.AppSettingContract.View> viewProvider,
      Provider<Context> contextProvider,
      Provider<com.sellarel.android.driver.utils.sharedpref.ISharedPrefService>
          iSharedPrefServiceProvider,
      Provider<com.sellarel.android.driver.login.ILoginFlow> loginFlowProvider) {
    return new AppSettingPresenter_Factory(
        iLSApiClientProvider,
        iRxEventBusProvider,
        iDeviceRegistrationProvider,
        viewProvider,
        contextProvider,
        iSharedPrefServiceProvider,
        loginFlowProvider);
  }

  /**
   * Returns an instance with no fields assigned, so callers must inject its dependencies before
   * using it.
   */
  public static AppSettingPresenter newAppSettingPresenter() {
    return new AppSettingPresenter();
  }
}
