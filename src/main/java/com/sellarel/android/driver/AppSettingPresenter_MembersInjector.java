/*
 * Fills the injected fields of a presenter that already exists. injectMembers asks each of its
 * seven providers for a value and hands it to the matching static setter. The presenter factory
 * calls the same static setters, so both routes assign identical fields. The setters write the
 * package-private fields directly, which is why this class sits in the presenter's package.
 */
package com.sellarel.android.driver;

import android.content.Context;

import com.sellarel.android.driver.alerts.utils.IDeviceRegistration;
import com.sellarel.android.driver.data.remote.ILSApiClient;
import com.sellarel.android.driver.login.ILoginFlow;
import com.sellarel.android.driver.utils.rxeventbus.IRxEventBus;
import com.sellarel.android.driver.utils.sharedpref.ISharedPrefService;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class AppSettingPresenter_MembersInjector
    implements MembersInjector<AppSettingPresenter> {
  /**
   * Providers are stored as given and queried only inside injectMembers.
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

  public AppSettingPresenter_MembersInjector(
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
   * Does the same as the constructor, but as a static entry point shaped like the factory's
   * create.
   */
  public static MembersInjector<AppSettingPresenter> create(
      Provider<com.sellarel.android.driver.data.remote.ILSApiClient> iLSApiClientProvider,
      Provider<com.sellarel.android.driver.utils.rxeventbus.IRxEventBus> iRxEventBusProvider,
      Provider<com.sellarel.android.driver.alerts.utils.IDeviceRegistration>
          iDeviceRegistrationProvider,
      Provider<com.sellarel.android.driver.AppSettingContract.View> viewProvider,
      Provider<Context> contextProvider,
      Provider<com.sellarel.android.driver.utils.sharedpref.ISharedPrefService>
          iSharedPrefServiceProvider,
      Provider<com.sellarel.android.driver.login.ILoginFlow> loginFlowProvider) {
    return new AppSettingPresenter_MembersInjector(
        iLSApiClientProvider,
        iRxEventBusProvider,
        iDeviceRegistrationProvider,
        viewProvider,
        contextProvider,
        iSharedPrefServiceProvider,
        loginFlowProvider);
  }

  @Override
  public void injectMembers(AppSettingPresenter instance) {
    // Each dependency is fetched at the moment of injection, so a provider that builds new objects
    // gives each injected presenter a fresh one.
    injectILSApiClient(instance, iLSApiClientProvider.get());
    injectIRxEventBus(instance, iRxEventBusProvider.get());
    injectIDeviceRegistration(instance, iDeviceRegistrationProvider.get());
    injectView(instance, viewProvider.get());
    injectContext(instance, contextProvider.get());
    injectISharedPrefService(instance, iSharedPrefServiceProvider.get());
    injectLoginFlow(instance, loginFlowProvider.get());
  }

  /**
   * Each static setter overwrites whatever the field held, so calling injectMembers twice replaces
   * every dependency.
   */
  public static void injectILSApiClient(
      AppSettingPresenter instance, ILSApiClient iLSApiClient) {
    instance.ILSApiClient = iLSApiClient;
  }

  public static void injectIRxEventBus(
      AppSettingPresenter instance, IRxEventBus iRxEventBus) {
    instance.iRxEventBus = iRxEventBus;
  }

  public static void injectIDeviceRegistration(
      AppSettingPresenter instance, IDeviceRegistration iDeviceRegistration) {
    instance.iDeviceRegistration = iDeviceRegistration;
  }

  /**
   * The view must be assigned before subscribe, which calls it straight away.
   */
  public static void injectView(
      AppSettingPresenter instance, AppSettingContract.View view) {
    instance.view = view;
  }

  public static void injectContext(
      AppSettingPresenter instance, Context context) {
    // This context is used both for the Toasts and for reading the auth key in subscribe.
    instance.context = context;
  }

  public static void injectISharedPrefService(
      AppSettingPresenter instance, ISharedPrefService iSharedPrefService) {
    instance.iSharedPrefService = iSharedPrefService;
  }

  public static void injectLoginFlow(
      AppSettingPresenter instance, ILoginFlow loginFlow) {
    instance.loginFlow = loginFlow;
  }
}
