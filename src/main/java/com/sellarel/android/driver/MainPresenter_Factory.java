/*
 * Builds fully wired MainPresenter objects from eighteen dependency providers. The providers are
 * handed in once through create or the constructor and kept in fields. Each get() passes them to
 * provideInstance, which constructs a bare presenter with its no-argument constructor. It then
 * fills the presenter's fields one by one through the static setters of
 * MainPresenter_MembersInjector. Nothing is resolved until get() runs, and every call yields a new
 * presenter, so any reuse depends on the caller keeping the result. newMainPresenter skips the
 * injection step entirely.
 */
package com.sellarel.android.driver;

import android.content.Context;

import com.sellarel.android.driver.activities.campaign.ICampaignInitiator;
import com.sellarel.android.driver.alerts.utils.IDeviceRegistration;
import com.sellarel.android.driver.cc.ICcCharge;
import com.sellarel.android.driver.data.local.dao.IGpsLocRepository;
import com.sellarel.android.driver.data.remote.ILSApiClient;
import com.sellarel.android.driver.gochip.IGoChipSwipe;
import com.sellarel.android.driver.googleapikey.IGoogleApiKeyProvider;
import com.sellarel.android.driver.javascriptinterface.IJavaScriptInterface;
import com.sellarel.android.driver.login.ILoginFlow;
import com.sellarel.android.driver.utils.INavigation;
import com.sellarel.android.driver.utils.IScreenOrientation;
import com.sellarel.android.driver.utils.country.ICountryCode;
import com.sellarel.android.driver.utils.netconnections.IConnectionStateMonitor;
import com.sellarel.android.driver.utils.netconnections.IPingNetworkKtx;
import com.sellarel.android.driver.utils.rxeventbus.IRxEventBus;
import com.sellarel.android.driver.utils.sharedpref.ISharedPrefService;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Implementing Dagger's Factory lets this object stand wherever a Provider<MainPresenter> is
 * expected, so other code can ask it for a presenter only when one is needed.
 */
public final class MainPresenter_Factory implements Factory<MainPresenter> {
  /**
   * The eighteen provider fields mirror the constructor parameters in the same order; they are
   * final and only read in get(), so the set of dependencies is fixed once the factory is built.
   */
  private final Provider<IGoogleApiKeyProvider> iGoogleApiKeyProvider;

  private final Provider<ICountryCode> iCountryCodeProvider;

  private final Provider<IJavaScriptInterface> iJavaScriptInterfaceProvider;

  private final Provider<ILSApiClient> iLSApiClientProvider;

  private final Provider<ICampaignInitiator> campaignInitiatorProvider;

  private final Provider<MainContract.View> viewProvider;

  private final Provider<Context> contextProvider;

  private final Provider<IRxEventBus> rxEventBusProvider;

  private final Provider<IGoChipSwipe> iGoChipSwipeProvider;

  private final Provider<ICcCharge> iCcChargeProvider;

  private final Provider<IDeviceRegistration> deviceRegistrationProvider;

  private final Provider<IScreenOrientation> screenOrientationProvider;

  private final Provider<IConnectionStateMonitor> iConnectionStateMonitorProvider;

  private final Provider<INavigation> iNavigationProvider;

  private final Provider<IGpsLocRepository> iGpsLocRepositoryProvider;

  private final Provider<ILoginFlow> iLoginFlowProvider;

  private final Provider<ISharedPrefService> iSharedPrefServiceProvider;

  private final Provider<IPingNetworkKtx> pingNetworkKtxProvider;

  /**
   * Stores the providers without calling them or checking them for null; a null provider fails
   * only later, with a NullPointerException when get() reaches it inside provideInstance.
   */
  public MainPresenter_Factory(Provider<IGoogleApiKeyProvider> iGoogleApiKeyProvider,
      Provider<ICountryCode> iCountryCodeProvider,
      Provider<IJavaScriptInterface> iJavaScriptInterfaceProvider,
      Provider<ILSApiClient> iLSApiClientProvider,
      Provider<ICampaignInitiator> campaignInitiatorProvider, Provider<MainContract.View> viewProvider,
      Provider<Context> contextProvider, Provider<IRxEventBus> rxEventBusProvider,
      Provider<IGoChipSwipe> iGoChipSwipeProvider, Provider<ICcCharge> iCcChargeProvider,
      Provider<IDeviceRegistration> deviceRegistrationProvider,
      Provider<IScreenOrientation> screenOrientationProvider,
      Provider<IConnectionStateMonitor> iConnectionStateMonitorProvider,
      Provider<INavigation> iNavigationProvider, Provider<IGpsLocRepository> iGpsLocRepositoryProvider,
      Provider<ILoginFlow> iLoginFlowProvider, Provider<ISharedPrefService> iSharedPrefServiceProvider,
      Provider<IPingNetworkKtx> pingNetworkKtxProvider) {
    this.iGoogleApiKeyProvider = iGoogleApiKeyProvider;
    this.iCountryCodeProvider = iCountryCodeProvider;
    this.iJavaScriptInterfaceProvider = iJavaScriptInterfaceProvider;
    this.iLSApiClientProvider = iLSApiClientProvider;
    this.campaignInitiatorProvider = campaignInitiatorProvider;
    this.viewProvider = viewProvider;
    this.contextProvider = contextProvider;
    this.rxEventBusProvider = rxEventBusProvider;
    this.iGoChipSwipeProvider = iGoChipSwipeProvider;
    this.iCcChargeProvider = iCcChargeProvider;
    this.deviceRegistrationProvider = deviceRegistrationProvider;
    this.screenOrientationProvider = screenOrientationProvider;
    this.iConnectionStateMonitorProvider = iConnectionStateMonitorProvider;
    this.iNavigationProvider = iNavigationProvider;
    this.iGpsLocRepositoryProvider = iGpsLocRepositoryProvider;
    this.iLoginFlowProvider = iLoginFlowProvider;
    this.iSharedPrefServiceProvider = iSharedPrefServiceProvider;
    this.pingNetworkKtxProvider = pingNetworkKtxProvider;
  }

  @Override
  public MainPresenter get() {
    // Delegates to the static provideInstance so the same wiring can also run without a factory
    // object; each call builds and returns a separate presenter.
    return provideInstance(iGoogleApiKeyProvider, iCountryCodeProvider, iJavaScriptInterfaceProvider, iLSApiClientProvider, campaignInitiatorProvider, viewProvider, contextProvider, rxEventBusProvider, iGoChipSwipeProvider, iCcChargeProvider, deviceRegistrationProvider, screenOrientationProvider, iConnectionStateMonitorProvider, iNavigationProvider, iGpsLocRepositoryProvider, iLoginFlowProvider, iSharedPrefServiceProvider, pingNetworkKtxProvider);
  }

  /**
   * The presenter is constructed first and only then receives its dependencies, so MainPresenter's
   * constructor runs before any of these values arrive, and code that needs them must run after
   * this method returns. Dependencies are fetched in parameter order; if one provider's get()
   * throws, the half-filled presenter is dropped and the exception reaches the caller.
   */
  public static MainPresenter provideInstance(
      Provider<IGoogleApiKeyProvider> iGoogleApiKeyProvider,
      Provider<ICountryCode> iCountryCodeProvider,
      Provider<IJavaScriptInterface> iJavaScriptInterfaceProvider,
      Provider<ILSApiClient> iLSApiClientProvider,
      Provider<ICampaignInitiator> campaignInitiatorProvider, Provider<MainContract.View> viewProvider,
      Provider<Context> contextProvider, Provider<IRxEventBus> rxEventBusProvider,
      Provider<IGoChipSwipe> iGoChipSwipeProvider, Provider<ICcCharge> iCcChargeProvider,
      Provider<IDeviceRegistration> deviceRegistrationProvider,
      Provider<IScreenOrientation> screenOrientationProvider,
      Provider<IConnectionStateMonitor> iConnectionStateMonitorProvider,
      Provider<INavigation> iNavigationProvider, Provider<IGpsLocRepository> iGpsLocRepositoryProvider,
      Provider<ILoginFlow> iLoginFlowProvider, Provider<ISharedPrefService> iSharedPrefServiceProvider,
      Provider<IPingNetworkKtx> pingNetworkKtxProvider) {
    // The no-argument constructor is the only way in; every dependency goes straight into a field
    // rather than through constructor parameters.
    MainPresenter instance = new MainPresenter();
    // Each line asks its provider for a value at this moment; whether that is a new object or a
    // shared one depends on how the provider is bound, not on this code.
    MainPresenter_MembersInjector.injectIGoogleApiKeyProvider(instance, iGoogleApiKeyProvider.get());
    MainPresenter_MembersInjector.injectICountryCode(instance, iCountryCodeProvider.get());
    MainPresenter_MembersInjector.injectIJavaScriptInterface(instance, iJavaScriptInterfaceProvider.get());
    MainPresenter_MembersInjector.injectILSApiClient(instance, iLSApiClientProvider.get());
    MainPresenter_MembersInjector.injectCampaignInitiator(instance, campaignInitiatorProvider.get());
    // The view and the context are injected like any other dependency, so whatever the bindings
    // supply here is what the presenter works with.
    MainPresenter_MembersInjector.injectView(instance, viewProvider.get());
    MainPresenter_MembersInjector.injectContext(instance, contextProvider.get());
    MainPresenter_MembersInjector.injectRxEventBus(instance, rxEventBusProvider.get());
    MainPresenter_MembersInjector.injectIGoChipSwipe(instance, iGoChipSwipeProvider.get());
    MainPresenter_MembersInjector.injectICcCharge(instance, iCcChargeProvider.get());
    MainPresenter_MembersInjector.injectDeviceRegistration(instance, deviceRegistrationProvider.get());
    MainPresenter_MembersInjector.injectScreenOrientation(instance, screenOrientationProvider.get());
    MainPresenter_MembersInjector.injectIConnectionStateMonitor(instance, iConnectionStateMonitorProvider.get());
    MainPresenter_MembersInjector.injectINavigation(instance, iNavigationProvider.get());
    MainPresenter_MembersInjector.injectIGpsLocRepository(instance, iGpsLocRepositoryProvider.get());
    MainPresenter_MembersInjector.injectILoginFlow(instance, iLoginFlowProvider.get());
    MainPresenter_MembersInjector.injectISharedPrefService(instance, iSharedPrefServiceProvider.get());
    // Last in the sequence; once this returns, all eighteen setters have run, though a provider
    // that returns null leaves its field null without any complaint here.
    MainPresenter_MembersInjector.injectPingNetworkKtx(instance, pingNetworkKtxProvider.get());
    return instance;
  }

  public static MainPresenter_Factory create(Provider<IGoogleApiKeyProvider> iGoogleApiKeyProvider,
      Provider<ICountryCode> iCountryCodeProvider,
      Provider<IJavaScriptInterface> iJavaScriptInterfaceProvider,
      Provider<ILSApiClient> iLSApiClientProvider,
      Provider<ICampaignInitiator> campaignInitiatorProvider, Provider<MainContract.View> viewProvider,
      Provider<Context> contextProvider, Provider<IRxEventBus> rxEventBusProvider,
      Provider<IGoChipSwipe> iGoChipSwipeProvider, Provider<ICcCharge> iCcChargeProvider,
      Provider<IDeviceRegistration> deviceRegistrationProvider,
      Provider<IScreenOrientation> screenOrientationProvider,
      Provider<IConnectionStateMonitor> iConnectionStateMonitorProvider,
      Provider<INavigation> iNavigationProvider, Provider<IGpsLocRepository> iGpsLocRepositoryProvider,
      Provider<ILoginFlow> iLoginFlowProvider, Provider<ISharedPrefService> iSharedPrefServiceProvider,
      Provider<IPingNetworkKtx> pingNetworkKtxProvider) {
    // Static entry point equivalent to the constructor; it takes the providers in the same order
    // and resolves none of them.
    return new MainPresenter_Factory(iGoogleApiKeyProvider, iCountryCodeProvider, iJavaScriptInterfaceProvider, iLSApiClientProvider, campaignInitiatorProvider, viewProvider, contextProvider, rxEventBusProvider, iGoChipSwipeProvider, iCcChargeProvider, deviceRegistrationProvider, screenOrientationProvider, iConnectionStateMonitorProvider, iNavigationProvider, iGpsLocRepositoryProvider, iLoginFlowProvider, iSharedPrefServiceProvider, pingNetworkKtxProvider);
  }

  /**
   * Returns a presenter with none of the dependencies set; each field keeps whatever its
   * declaration or the constructor gives it until something such as
   * MainPresenter_MembersInjector.injectMembers fills it.
   */
  public static MainPresenter newMainPresenter() {
    return new MainPresenter();
  }
}
