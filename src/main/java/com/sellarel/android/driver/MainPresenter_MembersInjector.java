/*
 * Fills the dependency fields of an already existing MainPresenter. An instance holds eighteen
 * providers, and injectMembers pulls one value from each and writes it through a matching static
 * setter. The same setters are called directly by MainPresenter_Factory.provideInstance, so both
 * paths write the same fields in the same order. Each setter assigns a MainPresenter field
 * directly from this package, which means those fields cannot be private. Injection can be
 * repeated on one presenter, and every call overwrites all eighteen fields with values freshly
 * taken from the providers.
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

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * As a MembersInjector it works on objects it did not create, so a presenter built elsewhere can
 * still have its fields filled.
 */
public final class MainPresenter_MembersInjector implements MembersInjector<MainPresenter> {
  /**
   * Providers are kept rather than values, so nothing is resolved when the injector is built;
   * every injectMembers call asks all of them again.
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
   * Takes the providers in the same order as MainPresenter_Factory's constructor and keeps them as
   * given, null included; a null provider fails with a NullPointerException only inside
   * injectMembers.
   */
  public MainPresenter_MembersInjector(Provider<IGoogleApiKeyProvider> iGoogleApiKeyProvider,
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

  /**
   * Returns the injector behind the MembersInjector interface, so holders of the result can only
   * run injectMembers on it, while the static setters stay reachable by class name.
   */
  public static MembersInjector<MainPresenter> create(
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
    return new MainPresenter_MembersInjector(iGoogleApiKeyProvider, iCountryCodeProvider, iJavaScriptInterfaceProvider, iLSApiClientProvider, campaignInitiatorProvider, viewProvider, contextProvider, rxEventBusProvider, iGoChipSwipeProvider, iCcChargeProvider, deviceRegistrationProvider, screenOrientationProvider, iConnectionStateMonitorProvider, iNavigationProvider, iGpsLocRepositoryProvider, iLoginFlowProvider, iSharedPrefServiceProvider, pingNetworkKtxProvider);
  }

  @Override
  public void injectMembers(MainPresenter instance) {
    // Setters run top to bottom; if one provider throws, the fields already written stay set and
    // the rest keep their old values, so a failed call can leave the presenter partly updated.
    injectIGoogleApiKeyProvider(instance, iGoogleApiKeyProvider.get());
    injectICountryCode(instance, iCountryCodeProvider.get());
    injectIJavaScriptInterface(instance, iJavaScriptInterfaceProvider.get());
    injectILSApiClient(instance, iLSApiClientProvider.get());
    injectCampaignInitiator(instance, campaignInitiatorProvider.get());
    injectView(instance, viewProvider.get());
    injectContext(instance, contextProvider.get());
    injectRxEventBus(instance, rxEventBusProvider.get());
    injectIGoChipSwipe(instance, iGoChipSwipeProvider.get());
    injectICcCharge(instance, iCcChargeProvider.get());
    injectDeviceRegistration(instance, deviceRegistrationProvider.get());
    injectScreenOrientation(instance, screenOrientationProvider.get());
    injectIConnectionStateMonitor(instance, iConnectionStateMonitorProvider.get());
    injectINavigation(instance, iNavigationProvider.get());
    injectIGpsLocRepository(instance, iGpsLocRepositoryProvider.get());
    injectILoginFlow(instance, iLoginFlowProvider.get());
    injectISharedPrefService(instance, iSharedPrefServiceProvider.get());
    injectPingNetworkKtx(instance, pingNetworkKtxProvider.get());
  }

  /**
   * Each static setter writes exactly one field and does nothing else: no null check and no call
   * into the presenter, so the presenter cannot tell whether a value came from here or from the
   * factory.
   */
  public static void injectIGoogleApiKeyProvider(MainPresenter instance,
      IGoogleApiKeyProvider iGoogleApiKeyProvider) {
    instance.iGoogleApiKeyProvider = iGoogleApiKeyProvider;
  }

  public static void injectICountryCode(MainPresenter instance, ICountryCode iCountryCode) {
    instance.iCountryCode = iCountryCode;
  }

  public static void injectIJavaScriptInterface(MainPresenter instance,
      IJavaScriptInterface iJavaScriptInterface) {
    instance.iJavaScriptInterface = iJavaScriptInterface;
  }

  /**
   * The target field ILSApiClient is spelled with a leading capital, unlike its siblings; the
   * setter uses that exact name, so renaming the field means changing this line too.
   */
  public static void injectILSApiClient(MainPresenter instance, ILSApiClient ILSApiClient) {
    instance.ILSApiClient = ILSApiClient;
  }

  public static void injectCampaignInitiator(MainPresenter instance,
      ICampaignInitiator campaignInitiator) {
    instance.campaignInitiator = campaignInitiator;
  }

  /**
   * A plain assignment, so injecting again replaces the previous view without telling either the
   * old or the new one.
   */
  public static void injectView(MainPresenter instance, MainContract.View view) {
    instance.view = view;
  }

  /**
   * Stores the Context exactly as given; which kind of context the presenter keeps depends solely
   * on the binding behind contextProvider.
   */
  public static void injectContext(MainPresenter instance, Context context) {
    instance.context = context;
  }

  public static void injectRxEventBus(MainPresenter instance, IRxEventBus rxEventBus) {
    instance.rxEventBus = rxEventBus;
  }

  public static void injectIGoChipSwipe(MainPresenter instance, IGoChipSwipe iGoChipSwipe) {
    instance.iGoChipSwipe = iGoChipSwipe;
  }

  public static void injectICcCharge(MainPresenter instance, ICcCharge iCcCharge) {
    instance.iCcCharge = iCcCharge;
  }

  public static void injectDeviceRegistration(MainPresenter instance,
      IDeviceRegistration deviceRegistration) {
    instance.deviceRegistration = deviceRegistration;
  }

  public static void injectScreenOrientation(MainPresenter instance,
      IScreenOrientation screenOrientation) {
    instance.screenOrientation = screenOrientation;
  }

  /**
   * The setters are independent of each other, so their order in injectMembers only decides which
   * provider is asked first, not how the fields relate.
   */
  public static void injectIConnectionStateMonitor(MainPresenter instance,
      IConnectionStateMonitor iConnectionStateMonitor) {
    instance.iConnectionStateMonitor = iConnectionStateMonitor;
  }

  public static void injectINavigation(MainPresenter instance, INavigation iNavigation) {
    instance.iNavigation = iNavigation;
  }

  public static void injectIGpsLocRepository(MainPresenter instance,
      IGpsLocRepository iGpsLocRepository) {
    instance.iGpsLocRepository = iGpsLocRepository;
  }

  public static void injectILoginFlow(MainPresenter instance, ILoginFlow iLoginFlow) {
    instance.iLoginFlow = iLoginFlow;
  }

  public static void injectISharedPrefService(MainPresenter instance,
      ISharedPrefService iSharedPrefService) {
    instance.iSharedPrefService = iSharedPrefService;
  }

  /**
   * Last setter in the sequence; adding a dependency means a new field and provider parameter in
   * both constructors and create methods, plus a new setter call here and in
   * MainPresenter_Factory.provideInstance.
   */
  public static void injectPingNetworkKtx(MainPresenter instance, IPingNetworkKtx pingNetworkKtx) {
    instance.pingNetworkKtx = pingNetworkKtx;
  }
}
