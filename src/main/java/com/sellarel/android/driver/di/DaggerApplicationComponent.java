/*
 * Builds and holds the app's object graph: one copy of each shared service, wired from the
 * application instance and an ApplicationModule, plus child graphs for screens, services and
 * workers that are created on demand. The Builder requires the application, fills in a default
 * module, and the constructor runs initialize once, which assigns every provider field in
 * dependency order. Shared bindings are wrapped in DoubleCheck, so each is created on its first
 * get() and then reused. inject(JlimoAndroidDriverApp) hands the application three dispatching
 * injectors whose maps point, by class, at providers that each return a fresh builder. Each
 * builder needs a seed instance before build(), and each child graph then sets the seed's fields
 * from its own view and presenter providers and from the shared providers of the enclosing
 * instance.
 */
package com.sellarel.android.driver.di;

import android.app.Activity;
import android.app.Service;
import android.content.Context;

import androidx.work.Worker;

import com.google.gson.Gson;
import com.sellarel.android.driver.AppSettingComponent;
import com.sellarel.android.driver.AppSettingContract;
import com.sellarel.android.driver.AppSettingPresenter;
import com.sellarel.android.driver.AppSettingPresenter_Factory;
import com.sellarel.android.driver.AppSettingPresenter_MembersInjector;
import com.sellarel.android.driver.AppSettings;
import com.sellarel.android.driver.AppSettings_MembersInjector;
import com.sellarel.android.driver.JlimoAndroidDriverApp;
import com.sellarel.android.driver.JlimoAndroidDriverApp_MembersInjector;
import com.sellarel.android.driver.Main;
import com.sellarel.android.driver.MainComponent;
import com.sellarel.android.driver.MainContract;
import com.sellarel.android.driver.MainPresenter_Factory;
import com.sellarel.android.driver.Main_MembersInjector;
import com.sellarel.android.driver.activities.NamePlacard;
import com.sellarel.android.driver.activities.NamePlacard_MembersInjector;
import com.sellarel.android.driver.activities.NamePlaceCardComponent;
import com.sellarel.android.driver.activities.NamePlaceCardContract;
import com.sellarel.android.driver.activities.NamePlaceCardPresenter_Factory;
import com.sellarel.android.driver.activities.campaign.Campaign;
import com.sellarel.android.driver.activities.campaign.CampaignComponent;
import com.sellarel.android.driver.activities.campaign.CampaignContract;
import com.sellarel.android.driver.activities.campaign.CampaignInitiator_Factory;
import com.sellarel.android.driver.activities.campaign.CampaignPresenter_Factory;
import com.sellarel.android.driver.activities.campaign.Campaign_MembersInjector;
import com.sellarel.android.driver.activities.campaign.ICampaignInitiator;
import com.sellarel.android.driver.activities.gochipsignature.GoChipSignature;
import com.sellarel.android.driver.activities.gochipsignature.GoChipSignatureComponent;
import com.sellarel.android.driver.activities.gochipsignature.GoChipSignatureContract;
import com.sellarel.android.driver.activities.gochipsignature.GoChipSignaturePresenter_Factory;
import com.sellarel.android.driver.activities.gochipsignature.GoChipSignature_MembersInjector;
import com.sellarel.android.driver.activities.jlimopopup.JLimoPopUpComponent;
import com.sellarel.android.driver.activities.jlimopopup.JLimoPopUpContract;
import com.sellarel.android.driver.activities.jlimopopup.JLimoPopUpPresenter_Factory;
import com.sellarel.android.driver.activities.jlimopopup.JLimoPopUpWindow;
import com.sellarel.android.driver.activities.jlimopopup.JLimoPopUpWindow_MembersInjector;
import com.sellarel.android.driver.activities.map.LsMap;
import com.sellarel.android.driver.activities.map.LsMapComponent;
import com.sellarel.android.driver.activities.map.LsMapContract;
import com.sellarel.android.driver.activities.map.LsMapPresenter;
import com.sellarel.android.driver.activities.map.LsMapPresenter_Factory;
import com.sellarel.android.driver.activities.map.LsMapPresenter_MembersInjector;
import com.sellarel.android.driver.activities.map.LsMap_MembersInjector;
import com.sellarel.android.driver.activities.newccform.ReactCCForm;
import com.sellarel.android.driver.activities.newccform.ReactCCFormComponent;
import com.sellarel.android.driver.activities.permission.PermissionActivity;
import com.sellarel.android.driver.activities.permission.PermissionComponent;
import com.sellarel.android.driver.activities.shuttlejobs.ShuttleJobComponent;
import com.sellarel.android.driver.activities.shuttlejobs.ShuttleJobContract;
import com.sellarel.android.driver.activities.shuttlejobs.ShuttleJobPresenter_Factory;
import com.sellarel.android.driver.activities.shuttlejobs.ShuttleJobs;
import com.sellarel.android.driver.activities.shuttlejobs.ShuttleJobs_MembersInjector;
import com.sellarel.android.driver.alerts.DeviceRegistration_Factory;
import com.sellarel.android.driver.alerts.DriverMsg_Factory;
import com.sellarel.android.driver.alerts.utils.IDeviceRegistration;
import com.sellarel.android.driver.alerts.utils.IDriverMsg;
import com.sellarel.android.driver.backgroundtasks.FetchGoogleApiWorker;
import com.sellarel.android.driver.backgroundtasks.FetchGoogleApiWorkerComponent;
import com.sellarel.android.driver.backgroundtasks.FetchGoogleApiWorker_MembersInjector;
import com.sellarel.android.driver.backgroundtasks.RefreshOnDemandWorker;
import com.sellarel.android.driver.backgroundtasks.RefreshOnDemandWorkerComponent;
import com.sellarel.android.driver.backgroundtasks.RefreshOnDemandWorker_MembersInjector;
import com.sellarel.android.driver.broadcast.JLimoBroadcastReceiver;
import com.sellarel.android.driver.cc.CcCharge_Factory;
import com.sellarel.android.driver.cc.ICcCharge;
import com.sellarel.android.driver.data.local.dao.GpsLocRepository_Factory;
import com.sellarel.android.driver.data.local.dao.GpsLocationDao;
import com.sellarel.android.driver.data.local.dao.IGpsLocRepository;
import com.sellarel.android.driver.data.local.db.JLimoGpsDbService_Factory;
import com.sellarel.android.driver.data.remote.ILSApiClient;
import com.sellarel.android.driver.data.remote.ILsTestGpsClient;
import com.sellarel.android.driver.data.remote.ITestGpsRepo;
import com.sellarel.android.driver.data.remote.LSApiClientServiceModule_ProvideReportBadEtaServiceFactory;
import com.sellarel.android.driver.data.remote.LSApiClientServiceModule_ProvideTestGpsServiceFactory;
import com.sellarel.android.driver.data.remote.TestGpsRepo_Factory;
import com.sellarel.android.driver.di.backgroundservice.ServiceModule_ContributeGpsLoggerService;
import com.sellarel.android.driver.di.backgroundservice.ServiceModule_ContributeLocationUpdateService;
import com.sellarel.android.driver.di.backgroundservice.ServiceModule_ContributeLsGpsService;
import com.sellarel.android.driver.di.networking.JlimoRetroServiceModule_ProvideGsonFactory;
import com.sellarel.android.driver.di.networking.JlimoRetroServiceModule_ProvideRetrofitFactory;
import com.sellarel.android.driver.di.networking.NetworkingModule_ProvideBaseUrlFactory;
import com.sellarel.android.driver.gochip.GoChipSwipe_Factory;
import com.sellarel.android.driver.gochip.IGoChipSwipe;
import com.sellarel.android.driver.googleapikey.GoogleApiKeyProvider;
import com.sellarel.android.driver.googleapikey.GoogleApiKeyProvider_Factory;
import com.sellarel.android.driver.googleapikey.GoogleApiKeyProvider_MembersInjector;
import com.sellarel.android.driver.googleapikey.IGoogleApiKeyProvider;
import com.sellarel.android.driver.gps.FusedLocationService;
import com.sellarel.android.driver.gps.FusedLocationService_MembersInjector;
import com.sellarel.android.driver.gps.GPSLoggerService;
import com.sellarel.android.driver.gps.GPSLoggerService_MembersInjector;
import com.sellarel.android.driver.gps.utils.ILocationManagerListener;
import com.sellarel.android.driver.gps.utils.LocationManagerListener_Factory;
import com.sellarel.android.driver.javascriptinterface.IJavaScriptInterface;
import com.sellarel.android.driver.javascriptinterface.JLimoJavaScriptInterface_Factory;
import com.sellarel.android.driver.login.ILoginFlow;
import com.sellarel.android.driver.login.LoginFlow_Factory;
import com.sellarel.android.driver.login.dependencies.IAppConfig;
import com.sellarel.android.driver.login.dependencies.IFirebaseTokenService;
import com.sellarel.android.driver.login.dependencies.IMainUI;
import com.sellarel.android.driver.login.dependencies.IRegisterDevice;
import com.sellarel.android.driver.login.dependencies.ITelephonyService;
import com.sellarel.android.driver.login.logincallbacks.CompanyResultCallbacks_Factory;
import com.sellarel.android.driver.login.logincallbacks.ISelectCompany;
import com.sellarel.android.driver.login.repo.DeviceRegistrationJsonRpc_Factory;
import com.sellarel.android.driver.login.repo.IDeviceRegistrationJsonRpc;
import com.sellarel.android.driver.login.repo.ILoadParamHelper;
import com.sellarel.android.driver.login.repo.LoadParams_Factory;
import com.sellarel.android.driver.login.services.AppConfig_Factory;
import com.sellarel.android.driver.login.services.FirebaseTokenService_Factory;
import com.sellarel.android.driver.login.services.MainUI_Factory;
import com.sellarel.android.driver.login.services.RegisterDevice_Factory;
import com.sellarel.android.driver.login.services.TelephonyService_Factory;
import com.sellarel.android.driver.newgps.providers.FusedLocationProvider_Factory;
import com.sellarel.android.driver.newgps.providers.IFusedLocationProvider;
import com.sellarel.android.driver.newgps.service.LsGpsService;
import com.sellarel.android.driver.newgps.service.LsGpsService_MembersInjector;
import com.sellarel.android.driver.utils.INavigation;
import com.sellarel.android.driver.utils.INotificationBuilder;
import com.sellarel.android.driver.utils.IScreenOrientation;
import com.sellarel.android.driver.utils.Navigation_Factory;
import com.sellarel.android.driver.utils.NotificationBuilder_Factory;
import com.sellarel.android.driver.utils.ScreenOrientation_Factory;
import com.sellarel.android.driver.utils.country.CountryCode_Factory;
import com.sellarel.android.driver.utils.country.ICountryCode;
import com.sellarel.android.driver.utils.netconnections.ConnectionStateMonitor_Factory;
import com.sellarel.android.driver.utils.netconnections.IConnectionStateMonitor;
import com.sellarel.android.driver.utils.netconnections.IPingNetworkKtx;
import com.sellarel.android.driver.utils.netconnections.PingNetworkKtx_Factory;
import com.sellarel.android.driver.utils.rxeventbus.IRxEventBus;
import com.sellarel.android.driver.utils.rxeventbus.RxEventBus_Factory;
import com.sellarel.android.driver.utils.sharedpref.ISharedPrefService;
import com.sellarel.android.driver.utils.sharedpref.SharedPrefService;

import dagger.android.AndroidInjector;
import dagger.android.DispatchingAndroidInjector;
import dagger.android.DispatchingAndroidInjector_Factory;
import dagger.internal.DoubleCheck;
import dagger.internal.InstanceFactory;
import dagger.internal.MapBuilder;
import dagger.internal.Preconditions;

import java.util.Map;

import javax.inject.Provider;

import retrofit2.Retrofit;

/**
 * Root graph for the app. The child-graph classes below are inner (non-static) classes, so they
 * read the provider fields of the enclosing instance directly, which is how every screen and
 * service reaches one copy of each memoized dependency.
 */
@SuppressWarnings("all")
public final class DaggerApplicationComponent implements ApplicationComponent {
  /**
   * Factory for the concrete monitor, not wrapped in DoubleCheck, so it is not the shared
   * instance. Its only use is as the input to provideConnectionStateMonitorProvider.
   */
  private ConnectionStateMonitor_Factory connectionStateMonitorProvider;

  /**
   * Memoized interface binding handed to MainPresenter; its delegate is built from the context and
   * the ping-network provider.
   */
  private Provider<IConnectionStateMonitor> provideConnectionStateMonitorProvider;

  private Provider<IRxEventBus> provideEventBusProvider;

  private GoChipSwipe_Factory goChipSwipeProvider;

  private GoogleApiKeyProvider_Factory googleApiKeyProvider;

  private Provider<ITestGpsRepo> provideTestGpsRepProvider;

  /**
   * Application Context, memoized and derived from the application instance. It is the most widely
   * read input, so initialize assigns it right after buildApplicationProvider and before any
   * factory that takes it.
   */
  private Provider<Context> provideContextProvider;

  private TestGpsRepo_Factory testGpsRepoProvider;

  private Provider<IGoChipSwipe> provideGoChipProvider;

  /**
   * Each get() returns a new builder, so each FusedLocationService injection gets its own child
   * graph. The field keeps the concrete builder type and is cast to the injector-factory type when
   * put in the service map.
   */
  private Provider<ServiceModule_ContributeLocationUpdateService.FusedLocationServiceSubcomponent.Builder>
      fusedLocationServiceSubcomponentBuilderProvider;

  private Provider<ILsTestGpsClient> provideTestGpsServiceProvider;

  private DriverMsg_Factory driverMsgProvider;

  /**
   * Memoized ILSApiClient created from the shared Retrofit. It is given to the campaign initiator
   * and to the Main, AppSettings, JLimoPopUp and Campaign presenters.
   */
  private Provider<ILSApiClient> provideReportBadEtaServiceProvider;

  private Provider<FetchGoogleApiWorkerComponent.Builder>
      fetchGoogleApiWorkerComponentBuilderProvider;

  private Provider<RefreshOnDemandWorkerComponent.Builder>
      refreshOnDemandWorkerComponentBuilderProvider;

  private Provider<MainComponent.Builder> mainComponentBuilderProvider;

  private Provider<NamePlaceCardComponent.Builder>
      namePlaceCardComponentBuilderProvider;

  private Provider<AppSettingComponent.Builder>
      appSettingComponentBuilderProvider;

  /**
   * Holds the application instance passed to the Builder; it needs no DoubleCheck because it
   * always returns that same object.
   */
  private Provider<JlimoAndroidDriverApp> buildApplicationProvider;

  private Provider<IPingNetworkKtx> providePingNetworkProvider;

  /**
   * One Retrofit instance, built from the memoized Gson and the base URL. Both
   * provideReportBadEtaServiceProvider and provideTestGpsServiceProvider are created from it.
   */
  private Provider<Retrofit> provideRetrofitProvider;

  private Provider<Gson> provideGsonProvider;

  /**
   * Memoized module binding used by FetchGoogleApiWorker and MainPresenter. RefreshOnDemandWorker
   * does not read it and receives a newly built provider from getGoogleApiKeyProvider instead.
   */
  private Provider<IGoogleApiKeyProvider> providerGoogleApiKeyProvider;

  private Provider<ICountryCode> provideCountryCodeProvider;

  private Provider<IDriverMsg> provideDriverMsgProvider;

  private DeviceRegistration_Factory deviceRegistrationProvider;

  private Provider<IDeviceRegistration> provideDeviceRegistrationProvider;

  private JLimoJavaScriptInterface_Factory jLimoJavaScriptInterfaceProvider;

  private Provider<IJavaScriptInterface> provideJavaScriptInterfaceProvider;

  private CampaignInitiator_Factory campaignInitiatorProvider;

  private Provider<ICampaignInitiator> provideCampaignInitiatorProvider;

  private Provider<ICcCharge> provideCcChargeProvider;

  private Provider<IScreenOrientation> provideScreenOrientationProvider;

  private NotificationBuilder_Factory notificationBuilderProvider;

  private Provider<INotificationBuilder> providerNotificationBuilderProvider;

  private Provider<INavigation> provideNavigationProvider;

  private JLimoGpsDbService_Factory jLimoGpsDbServiceProvider;

  private Provider<GpsLocationDao> provideGpsLocationDaoProvider;

  /**
   * Concrete SharedPrefService, memoized and built from the context; it is read only by the module
   * method behind provideSharedPrefProvider.
   */
  private Provider<SharedPrefService> provideSharedPrefServiceProvider;

  /**
   * Shared ISharedPrefService given to four presenters, to the GPS repository, app config, company
   * callbacks, register device and login flow, and to all three services. It is memoized, so every
   * consumer in this graph receives the same object.
   */
  private Provider<ISharedPrefService> provideSharedPrefProvider;

  private GpsLocRepository_Factory gpsLocRepositoryProvider;

  private Provider<IGpsLocRepository> provideGpsLocRepoProvider;

  private Provider<IAppConfig> provideAppConfigProvider;

  private Provider<ITelephonyService> provideTelephonyServiceProvider;

  private Provider<IDeviceRegistrationJsonRpc> provideDeviceRegistrationJsonRpcProvider;

  private Provider<ISelectCompany> provideCompResultCallBacksProvider;

  private Provider<ILoadParamHelper> provideLoadParameterProvider;

  private Provider<IRegisterDevice> provideRegisterDeviceProvider;

  /**
   * Memoized IFirebaseTokenService from the module method built on firebaseTokenServiceProvider;
   * it is passed to LoginFlow_Factory as that factory's fourth argument.
   */
  private Provider<IFirebaseTokenService> provideProvider;

  private Provider<IMainUI> provideMainUIProvider;

  /**
   * Memoized login flow, built from context, app config, register device, token service, shared
   * preferences, telephony and main UI providers, so each of those must be assigned before it in
   * initialize.
   */
  private Provider<ILoginFlow> provideLoginFlowProvider;

  private Provider<ILocationManagerListener> provideGpsLoggerLocationListenerProvider;

  private Provider<IFusedLocationProvider> provideFusedLocationProvider;

  private Provider<GoChipSignatureComponent.Builder> goChipSignatureComponentBuilderProvider;

  private Provider<JLimoPopUpComponent.Builder> jLimoPopUpComponentBuilderProvider;

  private Provider<ServiceModule_ContributeGpsLoggerService.GPSLoggerServiceSubcomponent.Builder>
      gPSLoggerServiceSubcomponentBuilderProvider;

  private Provider<ServiceModule_ContributeLsGpsService.LsGpsServiceSubcomponent.Builder>
      lsGpsServiceSubcomponentBuilderProvider;

  private Provider<ShuttleJobComponent.Builder> shuttleJobComponentBuilderProvider;

  private Provider<CampaignComponent.Builder> campaignComponentBuilderProvider;

  private Provider<LsMapComponent.Builder> lsMapComponentBuilderProvider;

  private Provider<PermissionComponent.Builder> permissionComponentBuilderProvider;

  private Provider<ReactCCFormComponent.Builder> reactCCFormComponentBuilderProvider;

  /**
   * The factory fields from here down are intermediate inputs for the memoized module bindings and
   * are read only inside initialize.
   */
  private AppConfig_Factory appConfigProvider;

  private CompanyResultCallbacks_Factory companyResultCallbacksProvider;

  private RegisterDevice_Factory registerDeviceProvider;

  private FirebaseTokenService_Factory firebaseTokenServiceProvider;

  private TelephonyService_Factory telephonyServiceProvider;

  private LoginFlow_Factory loginFlowProvider;

  private LocationManagerListener_Factory locationManagerListenerProvider;

  private FusedLocationProvider_Factory fusedLocationProvider;

  /**
   * Private, so instances come only from Builder.build(), which has already checked the
   * application and defaulted the module that initialize reads.
   */
  private DaggerApplicationComponent(Builder builder) {
    initialize(builder);
  }

  /**
   * Entry point for creating the graph; the caller must pass the application through
   * buildApplication before calling build().
   */
  public static ApplicationComponent.Builder builder() {
    return new Builder();
  }

  /**
   * Maps each worker class to the provider of its child-graph builder. The raw Provider casts let
   * the concrete builder providers stand in for the injector-factory type the map requires. The
   * map is sized for its two entries.
   */
  private Map<Class<? extends Worker>, Provider<AndroidInjector.Factory<? extends Worker>>>
      getWorkerInjectorMap() {
    // A new map is built on each call; the only caller is getWorkerInjector, which runs once per
    // injection of the application.
    return MapBuilder.<Class<? extends Worker>, Provider<AndroidInjector.Factory<? extends Worker>>>
            newMapBuilder(2)
        .put(FetchGoogleApiWorker.class, (Provider) fetchGoogleApiWorkerComponentBuilderProvider)
        .put(RefreshOnDemandWorker.class, (Provider) refreshOnDemandWorkerComponentBuilderProvider)
        .build();
  }

  /**
   * Wraps the worker map in a dispatching injector, which looks up the entry by the worker's
   * runtime class and builds that worker's child graph.
   */
  private DispatchingAndroidInjector<Worker> getWorkerInjector() {
    return DispatchingAndroidInjector_Factory.newDispatchingAndroidInjector(getWorkerInjectorMap());
  }

  /**
   * Ten activity classes, each bound to the provider of its own child-graph builder. For a Main,
   * for example, the lookup calls mainComponentBuilderProvider.get(), which returns a new
   * MainComponentBuilder; the seed is set, build() yields a MainComponentImpl, and its inject sets
   * the presenter on that Main.
   */
  private Map<Class<? extends Activity>, Provider<AndroidInjector.Factory<? extends Activity>>>
      getActivityInjectorMap() {
    return MapBuilder
        .<Class<? extends Activity>, Provider<AndroidInjector.Factory<? extends Activity>>>
            newMapBuilder(10)
        .put(Main.class, (Provider) mainComponentBuilderProvider)
        .put(NamePlacard.class, (Provider) namePlaceCardComponentBuilderProvider)
        .put(AppSettings.class, (Provider) appSettingComponentBuilderProvider)
        .put(JLimoPopUpWindow.class, (Provider) jLimoPopUpComponentBuilderProvider)
        .put(GoChipSignature.class, (Provider) goChipSignatureComponentBuilderProvider)
        .put(Campaign.class, (Provider) campaignComponentBuilderProvider)
        .put(ShuttleJobs.class, (Provider) shuttleJobComponentBuilderProvider)
        .put(LsMap.class, (Provider) lsMapComponentBuilderProvider)
        .put(PermissionActivity.class, (Provider) permissionComponentBuilderProvider)
        .put(ReactCCForm.class, (Provider) reactCCFormComponentBuilderProvider)
        .build();
  }

  /**
   * Built once per application injection; it turns an activity into a call on the matching builder
   * provider above.
   */
  private DispatchingAndroidInjector<Activity> getActivityInjector() {
    return DispatchingAndroidInjector_Factory.newDispatchingAndroidInjector(getActivityInjectorMap());
  }

  /**
   * Three service classes mapped to their child-graph builder providers, in the same shape as the
   * activity map.
   */
  private Map<Class<? extends Service>, Provider<AndroidInjector.Factory<? extends Service>>>
      getServiceInjectorMap() {
    return MapBuilder
        .<Class<? extends Service>, Provider<AndroidInjector.Factory<? extends Service>>>
            newMapBuilder(3)
        .put(FusedLocationService.class, (Provider) fusedLocationServiceSubcomponentBuilderProvider)
        .put(GPSLoggerService.class, (Provider) gPSLoggerServiceSubcomponentBuilderProvider)
        .put(LsGpsService.class, (Provider) lsGpsServiceSubcomponentBuilderProvider)
        .build();
  }

  /**
   * Dispatching injector for services, built from a fresh copy of the service map on each call.
   */
  private DispatchingAndroidInjector<Service> getServiceInjector() {
    return DispatchingAndroidInjector_Factory.newDispatchingAndroidInjector(getServiceInjectorMap());
  }

  /**
   * Builds a GoogleApiKeyProvider with its no-argument constructor and then sets its GoChipSwipe
   * field. Nothing memoizes the result, so each call returns a new object; its only caller is the
   * RefreshOnDemandWorker child graph.
   */
  private GoogleApiKeyProvider getGoogleApiKeyProvider() {
    return injectGoogleApiKeyProvider(GoogleApiKeyProvider_Factory.newGoogleApiKeyProvider());
  }

  /**
   * Assigns every application-level provider. The order follows the dependencies: each factory
   * captures the provider objects passed to it at that moment, so a field read before its own
   * assignment would pass null into that factory. The anonymous builder providers come first
   * because they depend on nothing.
   */
  @SuppressWarnings("unchecked")
  private void initialize(final Builder builder) {
    // Each of these builder providers returns a new builder on every get(), so no child graph is
    // reused between two injected instances.
    this.fetchGoogleApiWorkerComponentBuilderProvider =
        new Provider<FetchGoogleApiWorkerComponent.Builder>() {
          @Override
          public FetchGoogleApiWorkerComponent.Builder get() {
            return new FetchGoogleApiWorkerComponentBuilder();
          }
        };
    this.refreshOnDemandWorkerComponentBuilderProvider =
        new Provider<RefreshOnDemandWorkerComponent.Builder>() {
          @Override
          public RefreshOnDemandWorkerComponent.Builder get() {
            return new RefreshOnDemandWorkerComponentBuilder();
          }
        };
    this.mainComponentBuilderProvider = new Provider<MainComponent.Builder>() {
      @Override
      public MainComponent.Builder get() {
        return new MainComponentBuilder();
      }
    };
    this.namePlaceCardComponentBuilderProvider =
        new Provider<NamePlaceCardComponent.Builder>() {
          @Override
          public NamePlaceCardComponent.Builder get() {
            return new NamePlaceCardComponentBuilder();
          }
        };
    this.appSettingComponentBuilderProvider = new Provider<AppSettingComponent.Builder>() {
      @Override
      public AppSettingComponent.Builder get() {
        return new AppSettingComponentBuilder();
      }
    };
    this.jLimoPopUpComponentBuilderProvider = new Provider<JLimoPopUpComponent.Builder>() {
      @Override
      public JLimoPopUpComponent.Builder get() {
        return new JLimoPopUpComponentBuilder();
      }
    };
    this.goChipSignatureComponentBuilderProvider =
        new Provider<GoChipSignatureComponent.Builder>() {
          @Override
          public GoChipSignatureComponent.Builder get() {
            return new GoChipSignatureComponentBuilder();
          }
        };
    this.campaignComponentBuilderProvider = new Provider<CampaignComponent.Builder>() {
      @Override
      public CampaignComponent.Builder get() {
        return new CampaignComponentBuilder();
      }
    };
    this.shuttleJobComponentBuilderProvider = new Provider<ShuttleJobComponent.Builder>() {
      @Override
      public ShuttleJobComponent.Builder get() {
        return new ShuttleJobComponentBuilder();
      }
    };
    this.lsMapComponentBuilderProvider = new Provider<LsMapComponent.Builder>() {
      @Override
      public LsMapComponent.Builder get() {
        return new LsMapComponentBuilder();
      }
    };
    this.permissionComponentBuilderProvider = new Provider<PermissionComponent.Builder>() {
      @Override
      public PermissionComponent.Builder get() {
        return new PermissionComponentBuilder();
      }
    };
    this.reactCCFormComponentBuilderProvider = new Provider<ReactCCFormComponent.Builder>() {
      @Override
      public ReactCCFormComponent.Builder get() {
        return new ReactCCFormComponentBuilder();
      }
    };
    this.fusedLocationServiceSubcomponentBuilderProvider =
        new Provider<ServiceModule_ContributeLocationUpdateService.FusedLocationServiceSubcomponent.Builder>() {
          @Override
          public ServiceModule_ContributeLocationUpdateService.FusedLocationServiceSubcomponent.Builder get() {
            return new FusedLocationServiceSubcomponentBuilder();
          }
        };
    this.gPSLoggerServiceSubcomponentBuilderProvider =
        new Provider<ServiceModule_ContributeGpsLoggerService.GPSLoggerServiceSubcomponent.Builder>() {
          @Override
          public ServiceModule_ContributeGpsLoggerService.GPSLoggerServiceSubcomponent.Builder get() {
            return new GPSLoggerServiceSubcomponentBuilder();
          }
        };
    this.lsGpsServiceSubcomponentBuilderProvider =
        new Provider<ServiceModule_ContributeLsGpsService.LsGpsServiceSubcomponent.Builder>() {
          @Override
          public ServiceModule_ContributeLsGpsService.LsGpsServiceSubcomponent.Builder get() {
            return new LsGpsServiceSubcomponentBuilder();
          }
        };
    // Wraps the application set on the Builder; every context-based binding below reads it through
    // provideContextProvider.
    this.buildApplicationProvider = InstanceFactory.create(builder.buildApplication);
    // DoubleCheck defers the module call until the first get() and then returns the same Context
    // on every later call; the same wrapping is used for each shared binding below.
    this.provideContextProvider = DoubleCheck.provider(
        ApplicationModule_ProvideContextFactory.create(builder.applicationModule,
            buildApplicationProvider));
    // Event bus read by GoChipSwipe and by the Main, AppSettings and JLimoPopUp presenters; it is
    // memoized, so all of them hold the same bus object.
    this.provideEventBusProvider = DoubleCheck.provider(
        ApplicationModule_ProvideEventBusFactory.create(builder.applicationModule,
            RxEventBus_Factory.create()));
    // Not memoized itself; it becomes shared only through provideGoChipProvider on the next line,
    // so it has to follow both the context and event bus assignments.
    this.goChipSwipeProvider =
        GoChipSwipe_Factory.create(provideContextProvider, provideEventBusProvider);
    this.provideGoChipProvider = DoubleCheck.provider(
        ApplicationModule_ProvideGoChipFactory.create(builder.applicationModule, goChipSwipeProvider));
    // The GoogleApiKeyProvider factory takes the shared GoChipSwipe, so provideGoChipProvider has
    // to exist first.
    this.googleApiKeyProvider = GoogleApiKeyProvider_Factory.create(provideGoChipProvider);
    this.providerGoogleApiKeyProvider = DoubleCheck.provider(
        ApplicationModule_ProviderGoogleApiKeyFactory.create(builder.applicationModule, googleApiKeyProvider));
    // Country code, CcCharge, screen orientation, ping network, navigation, device JSON-RPC, load
    // params and main UI come from factories with no inputs, so their place in this sequence
    // matters only relative to the providers that read them.
    this.provideCountryCodeProvider = DoubleCheck.provider(
        ApplicationModule_ProvideCountryCodeFactory.create(builder.applicationModule,
            CountryCode_Factory.create()));
    // Driver messages and device registration each take only the context. Both must come before
    // jLimoJavaScriptInterfaceProvider, which reads them.
    this.driverMsgProvider = DriverMsg_Factory.create(provideContextProvider);
    this.provideDriverMsgProvider = DoubleCheck.provider(
        ApplicationModule_ProvideDriverMsgFactory.create(builder.applicationModule, driverMsgProvider));
    this.deviceRegistrationProvider = DeviceRegistration_Factory.create(provideContextProvider);
    this.provideDeviceRegistrationProvider = DoubleCheck.provider(
        ApplicationModule_ProvideDeviceRegistrationFactory.create(builder.applicationModule,
            deviceRegistrationProvider));
    // Four inputs in the factory's parameter order: context, GoChipSwipe, driver messages, device
    // registration.
    this.jLimoJavaScriptInterfaceProvider =
        JLimoJavaScriptInterface_Factory.create(provideContextProvider, provideGoChipProvider,
            provideDriverMsgProvider, provideDeviceRegistrationProvider);
    this.provideJavaScriptInterfaceProvider = DoubleCheck.provider(
        ApplicationModule_ProvideJavaScriptInterfaceFactory.create(builder.applicationModule,
            jLimoJavaScriptInterfaceProvider));
    // Gson is memoized before Retrofit so the Retrofit factory captures a non-null provider. The
    // base URL factory is created inline and is read only when Retrofit is first built.
    this.provideGsonProvider = DoubleCheck.provider(JlimoRetroServiceModule_ProvideGsonFactory.create());
    this.provideRetrofitProvider = DoubleCheck.provider(
        JlimoRetroServiceModule_ProvideRetrofitFactory.create(provideGsonProvider,
            NetworkingModule_ProvideBaseUrlFactory.create()));
    // The campaign initiator and several presenters depend on this client, so it is assigned
    // before campaignInitiatorProvider.
    this.provideReportBadEtaServiceProvider = DoubleCheck.provider(
        LSApiClientServiceModule_ProvideReportBadEtaServiceFactory.create(provideRetrofitProvider));
    this.campaignInitiatorProvider = CampaignInitiator_Factory.create(provideReportBadEtaServiceProvider);
    this.provideCampaignInitiatorProvider = DoubleCheck.provider(
        ApplicationModule_ProvideCampaignInitiatorFactory.create(builder.applicationModule,
            campaignInitiatorProvider));
    this.provideCcChargeProvider = DoubleCheck.provider(
        ApplicationModule_ProvideCcChargeFactory.create(builder.applicationModule,
            CcCharge_Factory.create()));
    this.provideScreenOrientationProvider = DoubleCheck.provider(
        ApplicationModule_ProvideScreenOrientationFactory.create(builder.applicationModule,
            ScreenOrientation_Factory.create()));
    // Ping network is assigned before the connection state monitor, whose factory takes both the
    // context and this provider.
    this.providePingNetworkProvider = DoubleCheck.provider(
        ApplicationModule_ProvidePingNetworkFactory.create(builder.applicationModule,
            PingNetworkKtx_Factory.create()));
    this.connectionStateMonitorProvider =
        ConnectionStateMonitor_Factory.create(provideContextProvider, providePingNetworkProvider);
    this.provideConnectionStateMonitorProvider = DoubleCheck.provider(
        ApplicationModule_ProvideConnectionStateMonitorFactory.create(builder.applicationModule,
            connectionStateMonitorProvider));
    this.provideNavigationProvider = DoubleCheck.provider(
        ApplicationModule_ProvideNavigationFactory.create(builder.applicationModule,
            Navigation_Factory.create()));
    // The GPS location DAO comes from the module method given the JLimoGpsDbService factory;
    // together with shared preferences it feeds the GPS location repository.
    this.jLimoGpsDbServiceProvider = JLimoGpsDbService_Factory.create(provideContextProvider);
    this.provideGpsLocationDaoProvider = DoubleCheck.provider(
        ApplicationModule_ProvideGpsLocationDaoFactory.create(builder.applicationModule,
            jLimoGpsDbServiceProvider));
    // Two-step shared preference binding: the concrete service first, then the interface built
    // from it. Both must come before every factory below that takes provideSharedPrefProvider: the
    // GPS repository, app config, company callbacks, register device and login flow.
    this.provideSharedPrefServiceProvider = DoubleCheck.provider(
        ApplicationModule_ProvideSharedPrefServiceFactory.create(builder.applicationModule,
            provideContextProvider));
    this.provideSharedPrefProvider = DoubleCheck.provider(
        ApplicationModule_ProvideSharedPrefFactory.create(builder.applicationModule,
            provideSharedPrefServiceProvider));
    this.gpsLocRepositoryProvider = GpsLocRepository_Factory.create(provideGpsLocationDaoProvider,
        provideSharedPrefProvider);
    this.provideGpsLocRepoProvider = DoubleCheck.provider(
        ApplicationModule_ProvideGpsLocRepoFactory.create(builder.applicationModule, gpsLocRepositoryProvider));
    this.appConfigProvider = AppConfig_Factory.create(provideSharedPrefProvider);
    this.provideAppConfigProvider = DoubleCheck.provider(
        ApplicationModule_ProvideAppConfigFactory.create(builder.applicationModule, appConfigProvider));
    this.provideDeviceRegistrationJsonRpcProvider = DoubleCheck.provider(
        ApplicationModule_ProvideDeviceRegistrationJsonRpcFactory.create(builder.applicationModule,
            DeviceRegistrationJsonRpc_Factory.create()));
    this.companyResultCallbacksProvider = CompanyResultCallbacks_Factory.create(provideSharedPrefProvider);
    this.provideCompResultCallBacksProvider = DoubleCheck.provider(
        ApplicationModule_ProvideCompResultCallBacksFactory.create(builder.applicationModule,
            companyResultCallbacksProvider));
    this.provideLoadParameterProvider = DoubleCheck.provider(
        ApplicationModule_ProvideLoadParameterFactory.create(builder.applicationModule,
            LoadParams_Factory.create()));
    // RegisterDevice needs five inputs, so JSON-RPC, company callbacks, shared preferences and
    // load params must all be assigned above it.
    this.registerDeviceProvider = RegisterDevice_Factory.create(provideContextProvider,
        provideDeviceRegistrationJsonRpcProvider, provideCompResultCallBacksProvider,
        provideSharedPrefProvider, provideLoadParameterProvider);
    this.provideRegisterDeviceProvider = DoubleCheck.provider(
        ApplicationModule_ProvideRegisterDeviceFactory.create(builder.applicationModule,
            registerDeviceProvider));
    this.firebaseTokenServiceProvider = FirebaseTokenService_Factory.create(provideContextProvider);
    this.provideProvider = DoubleCheck.provider(
        ApplicationModule_ProvideFactory.create(builder.applicationModule,
            firebaseTokenServiceProvider));
    this.telephonyServiceProvider = TelephonyService_Factory.create(provideContextProvider);
    this.provideTelephonyServiceProvider = DoubleCheck.provider(
        ApplicationModule_ProvideTelephonyServiceFactory.create(builder.applicationModule,
            telephonyServiceProvider));
    this.provideMainUIProvider = DoubleCheck.provider(
        ApplicationModule_ProvideMainUIFactory.create(builder.applicationModule,
            MainUI_Factory.create()));
    // LoginFlow is the deepest chain here. It reads app config, register device, provideProvider,
    // telephony and main UI, all assigned just above, plus the context and shared preferences.
    this.loginFlowProvider = LoginFlow_Factory.create(provideContextProvider, provideAppConfigProvider,
        provideRegisterDeviceProvider, provideProvider, provideSharedPrefProvider,
        provideTelephonyServiceProvider, provideMainUIProvider);
    this.provideLoginFlowProvider = DoubleCheck.provider(
        ApplicationModule_ProvideLoginFlowFactory.create(builder.applicationModule,
            loginFlowProvider));
    // The notification builder is shared by LsGpsService and FusedLocationService; the location
    // listener assigned next is read by GPSLoggerService.
    this.notificationBuilderProvider = NotificationBuilder_Factory.create(provideContextProvider);
    this.providerNotificationBuilderProvider = DoubleCheck.provider(
        ApplicationModule_ProviderNotificationBuilderFactory.create(builder.applicationModule,
            notificationBuilderProvider));
    this.locationManagerListenerProvider = LocationManagerListener_Factory.create(provideContextProvider);
    this.provideGpsLoggerLocationListenerProvider = DoubleCheck.provider(
        ApplicationModule_ProvideGpsLoggerLocationListenerFactory.create(builder.applicationModule,
            locationManagerListenerProvider));
    // The test GPS client comes from the same memoized Retrofit as the ILSApiClient and feeds the
    // TestGpsRepo that LsGpsService receives.
    this.provideTestGpsServiceProvider =
        DoubleCheck.provider(LSApiClientServiceModule_ProvideTestGpsServiceFactory.create(
            provideRetrofitProvider));
    this.testGpsRepoProvider = TestGpsRepo_Factory.create(provideTestGpsServiceProvider);
    this.provideTestGpsRepProvider = DoubleCheck.provider(
        ApplicationModule_ProvideTestGpsRepFactory.create(builder.applicationModule, testGpsRepoProvider));
    // The fused location provider is the last binding. Only LsGpsService reads it, so nothing
    // earlier depends on its position.
    this.fusedLocationProvider = FusedLocationProvider_Factory.create(provideContextProvider);
    this.provideFusedLocationProvider = DoubleCheck.provider(
        ApplicationModule_ProvideFusedLocationFactory.create(builder.applicationModule,
            fusedLocationProvider));
  }

  /**
   * Called with the application so it receives the worker, activity and service dispatching
   * injectors; each call builds all three afresh from the maps.
   */
  @Override
  public void inject(JlimoAndroidDriverApp androidDriverApp) {
    injectJlimoAndroidDriverApp(androidDriverApp);
  }

  /**
   * Sets three fields through the members injector in the order worker, activity, service, and
   * returns the same instance.
   */
  private JlimoAndroidDriverApp injectJlimoAndroidDriverApp(JlimoAndroidDriverApp instance) {
    JlimoAndroidDriverApp_MembersInjector.injectDispatchAndroidWorkerInjection(instance,
        getWorkerInjector());
    JlimoAndroidDriverApp_MembersInjector.injectDispatchingAndroidInjector(instance,
        getActivityInjector());
    JlimoAndroidDriverApp_MembersInjector.injectDispatchingAndroidService(instance,
        getServiceInjector());
    return instance;
  }

  /**
   * Its only caller is getGoogleApiKeyProvider. Reading provideGoChipProvider here returns the
   * shared GoChipSwipe and builds it if this is the first request.
   */
  private GoogleApiKeyProvider injectGoogleApiKeyProvider(GoogleApiKeyProvider instance) {
    GoogleApiKeyProvider_MembersInjector.injectIGoChipSwipe(instance, provideGoChipProvider.get());
    return instance;
  }

  /**
   * Collects the worker being injected. build() refuses to run until seedInstance has stored a
   * non-null worker, and otherwise throws IllegalStateException naming the worker class.
   */
  private final class FetchGoogleApiWorkerComponentBuilder
      extends FetchGoogleApiWorkerComponent.Builder {
    /**
     * Set only through seedInstance; it stays null until then, which is what build() tests.
     */
    private FetchGoogleApiWorker seedInstance;

    @Override
    public FetchGoogleApiWorkerComponent build() {
      if (seedInstance == null) {
        throw new IllegalStateException(FetchGoogleApiWorker.class.getCanonicalName() + " must be set");
      }
      return new FetchGoogleApiWorkerComponentImpl(this);
    }

    @Override
    public void seedInstance(FetchGoogleApiWorker instance) {
      // Preconditions.checkNotNull throws NullPointerException for a null worker, so a null seed
      // never reaches build().
      this.seedInstance = Preconditions.checkNotNull(instance);
    }
  }

  /**
   * Child graph with no state of its own: the builder checks the seed but this class does not read
   * it, and injection pulls only from the enclosing graph.
   */
  private final class FetchGoogleApiWorkerComponentImpl implements FetchGoogleApiWorkerComponent {
    private FetchGoogleApiWorkerComponentImpl(FetchGoogleApiWorkerComponentBuilder builder) {}

    @Override
    public void inject(FetchGoogleApiWorker worker) {
      injectFetchGoogleApiWorker(worker);
    }

    private FetchGoogleApiWorker injectFetchGoogleApiWorker(FetchGoogleApiWorker instance) {
      // Reads the memoized module binding, so every FetchGoogleApiWorker shares one key provider.
      FetchGoogleApiWorker_MembersInjector.injectIGoogleApiKeyProvider(instance, providerGoogleApiKeyProvider.get());
      return instance;
    }
  }

  /**
   * Same seed-then-build contract as the FetchGoogleApiWorker builder, for RefreshOnDemandWorker.
   */
  private final class RefreshOnDemandWorkerComponentBuilder
      extends RefreshOnDemandWorkerComponent.Builder {
    private RefreshOnDemandWorker seedInstance;

    @Override
    public RefreshOnDemandWorkerComponent build() {
      if (seedInstance == null) {
        throw new IllegalStateException(RefreshOnDemandWorker.class.getCanonicalName() + " must be set");
      }
      return new RefreshOnDemandWorkerComponentImpl(this);
    }

    @Override
    public void seedInstance(RefreshOnDemandWorker instance) {
      this.seedInstance = Preconditions.checkNotNull(instance);
    }
  }

  private final class RefreshOnDemandWorkerComponentImpl implements RefreshOnDemandWorkerComponent {
    private RefreshOnDemandWorkerComponentImpl(RefreshOnDemandWorkerComponentBuilder builder) {}

    @Override
    public void inject(RefreshOnDemandWorker worker) {
      injectRefreshOnDemandWorker(worker);
    }

    private RefreshOnDemandWorker injectRefreshOnDemandWorker(RefreshOnDemandWorker instance) {
      // Unlike FetchGoogleApiWorker, this worker receives a new GoogleApiKeyProvider from
      // getGoogleApiKeyProvider on each injection, with only its GoChipSwipe field set from the
      // shared graph.
      RefreshOnDemandWorker_MembersInjector.injectIGoogleApiKeyProvider(instance, getGoogleApiKeyProvider());
      return instance;
    }
  }

  /**
   * Builder for one Main activity's child graph; build() throws IllegalStateException naming Main
   * if no seed was stored.
   */
  private final class MainComponentBuilder extends MainComponent.Builder {
    private Main seedInstance;

    @Override
    public MainComponent build() {
      if (seedInstance == null) {
        throw new IllegalStateException(Main.class.getCanonicalName() + " must be set");
      }
      return new MainComponentImpl(this);
    }

    @Override
    public void seedInstance(Main instance) {
      this.seedInstance = Preconditions.checkNotNull(instance);
    }
  }

  /**
   * Child graph for one Main. Its view and presenter providers are memoized inside this instance
   * only, and each Main injection gets a new instance. Presenters are therefore never shared
   * between two Main activities, while all app-level dependencies are.
   */
  private final class MainComponentImpl implements MainComponent {
    private Provider<Main> seedInstanceProvider;

    private Provider<MainContract.View> provideViewForMainProvider;

    private MainPresenter_Factory mainPresenterProvider;

    private Provider<MainContract.Presenter> providePresenterForMainProvider;

    private MainComponentImpl(MainComponentBuilder builder) {
      initialize(builder);
    }

    @SuppressWarnings("unchecked")
    private void initialize(final MainComponentBuilder builder) {
      // The seeded activity becomes the view. The raw Provider cast lets the Main provider serve
      // as a MainContract.View provider, and DoubleCheck keeps that single object.
      this.seedInstanceProvider = InstanceFactory.create(builder.seedInstance);
      this.provideViewForMainProvider = DoubleCheck.provider((Provider) seedInstanceProvider);
      // Eighteen providers are passed by position, so their order must match
      // MainPresenter_Factory's parameters exactly. Only provideViewForMainProvider is local; the
      // rest are shared fields of the enclosing graph.
      this.mainPresenterProvider =
          MainPresenter_Factory.create(providerGoogleApiKeyProvider, provideCountryCodeProvider,
              provideJavaScriptInterfaceProvider, provideReportBadEtaServiceProvider,
              provideCampaignInitiatorProvider, provideViewForMainProvider, provideContextProvider,
              provideEventBusProvider, provideGoChipProvider, provideCcChargeProvider,
              provideDeviceRegistrationProvider, provideScreenOrientationProvider,
              provideConnectionStateMonitorProvider, provideNavigationProvider,
              provideGpsLocRepoProvider, provideLoginFlowProvider, provideSharedPrefProvider,
              providePingNetworkProvider);
      // Memoizes the presenter, so repeated get() calls within this graph return one presenter,
      // constructed on the first get().
      this.providePresenterForMainProvider =
          DoubleCheck.provider((Provider) mainPresenterProvider);
    }

    @Override
    public void inject(Main activity) {
      injectMain(activity);
    }

    private Main injectMain(Main instance) {
      // Reading the presenter here is what triggers its construction for this activity.
      Main_MembersInjector.injectPresenter(instance, providePresenterForMainProvider.get());
      return instance;
    }
  }

  /**
   * Same seed requirement as the other builders, for NamePlacard.
   */
  private final class NamePlaceCardComponentBuilder extends NamePlaceCardComponent.Builder {
    private NamePlacard seedInstance;

    @Override
    public NamePlaceCardComponent build() {
      if (seedInstance == null) {
        throw new IllegalStateException(NamePlacard.class.getCanonicalName() + " must be set");
      }
      return new NamePlaceCardComponentImpl(this);
    }

    @Override
    public void seedInstance(NamePlacard instance) {
      this.seedInstance = Preconditions.checkNotNull(instance);
    }
  }

  /**
   * Child graph for one NamePlacard; its presenter receives the seeded view and shared
   * preferences.
   */
  private final class NamePlaceCardComponentImpl implements NamePlaceCardComponent {
    private Provider<NamePlacard> seedInstanceProvider;

    private Provider<NamePlaceCardContract.View> provideViewForNamePlaceCardProvider;

    private NamePlaceCardPresenter_Factory namePlaceCardPresenterProvider;

    private Provider<NamePlaceCardContract.Presenter> providePresenterForNamePlaceCardProvider;

    private NamePlaceCardComponentImpl(NamePlaceCardComponentBuilder builder) {
      initialize(builder);
    }

    @SuppressWarnings("unchecked")
    private void initialize(final NamePlaceCardComponentBuilder builder) {
      this.seedInstanceProvider = InstanceFactory.create(builder.seedInstance);
      this.provideViewForNamePlaceCardProvider = DoubleCheck.provider((Provider) seedInstanceProvider);
      this.namePlaceCardPresenterProvider =
          NamePlaceCardPresenter_Factory.create(provideViewForNamePlaceCardProvider,
              provideSharedPrefProvider);
      this.providePresenterForNamePlaceCardProvider =
          DoubleCheck.provider((Provider) namePlaceCardPresenterProvider);
    }

    @Override
    public void inject(NamePlacard activity) {
      injectNamePlacard(activity);
    }

    private NamePlacard injectNamePlacard(NamePlacard instance) {
      // Sets the memoized presenter first, then the shared screen orientation helper.
      NamePlacard_MembersInjector.injectPresenter(instance, providePresenterForNamePlaceCardProvider.get());
      NamePlacard_MembersInjector.injectScreenOrientation(instance, provideScreenOrientationProvider.get());
      return instance;
    }
  }

  /**
   * Seed-checked builder for AppSettings activities.
   */
  private final class AppSettingComponentBuilder extends AppSettingComponent.Builder {
    private AppSettings seedInstance;

    @Override
    public AppSettingComponent build() {
      if (seedInstance == null) {
        throw new IllegalStateException(AppSettings.class.getCanonicalName() + " must be set");
      }
      return new AppSettingComponentImpl(this);
    }

    @Override
    public void seedInstance(AppSettings instance) {
      this.seedInstance = Preconditions.checkNotNull(instance);
    }
  }

  /**
   * Child graph for one AppSettings. Unlike Main, the presenter here is not memoized: it is built
   * with a no-argument constructor and then field-injected each time injectAppSettings runs.
   */
  private final class AppSettingComponentImpl implements AppSettingComponent {
    private Provider<AppSettings> seedInstanceProvider;

    private Provider<AppSettingContract.View> bindViewForAppSettingProvider;

    private AppSettingComponentImpl(AppSettingComponentBuilder builder) {
      initialize(builder);
    }

    @SuppressWarnings("unchecked")
    private void initialize(final AppSettingComponentBuilder builder) {
      this.seedInstanceProvider = InstanceFactory.create(builder.seedInstance);
      this.bindViewForAppSettingProvider = DoubleCheck.provider((Provider) seedInstanceProvider);
    }

    @Override
    public void inject(AppSettings activity) {
      injectAppSettings(activity);
    }

    /**
     * Creates a new AppSettingPresenter and fills its fields; two calls in one graph would give
     * two presenters, though injectAppSettings calls it only once.
     */
    private AppSettingPresenter getAppSettingPresenter() {
      return injectAppSettingPresenter(AppSettingPresenter_Factory.newAppSettingPresenter());
    }

    /**
     * Builds the presenter first, which reads the seeded view, then sets it and the shared screen
     * orientation helper on the activity.
     */
    private AppSettings injectAppSettings(AppSettings instance) {
      AppSettings_MembersInjector.injectPresenter(instance, getAppSettingPresenter());
      AppSettings_MembersInjector.injectScreenOrientation(instance, provideScreenOrientationProvider.get());
      return instance;
    }

    /**
     * Sets seven fields from shared providers and the local view; the view is the seeded
     * AppSettings, while the context is the application's.
     */
    private AppSettingPresenter injectAppSettingPresenter(AppSettingPresenter instance) {
      AppSettingPresenter_MembersInjector.injectILSApiClient(instance, provideReportBadEtaServiceProvider.get());
      AppSettingPresenter_MembersInjector.injectIRxEventBus(instance, provideEventBusProvider.get());
      AppSettingPresenter_MembersInjector.injectIDeviceRegistration(instance, provideDeviceRegistrationProvider.get());
      AppSettingPresenter_MembersInjector.injectView(instance, bindViewForAppSettingProvider.get());
      AppSettingPresenter_MembersInjector.injectContext(instance, provideContextProvider.get());
      AppSettingPresenter_MembersInjector.injectISharedPrefService(instance, provideSharedPrefProvider.get());
      AppSettingPresenter_MembersInjector.injectLoginFlow(instance, provideLoginFlowProvider.get());
      return instance;
    }
  }

  /**
   * Seed-checked builder for GoChipSignature activities.
   */
  private final class GoChipSignatureComponentBuilder
      extends GoChipSignatureComponent.Builder {
    private GoChipSignature seedInstance;

    @Override
    public GoChipSignatureComponent build() {
      if (seedInstance == null) {
        throw new IllegalStateException(GoChipSignature.class.getCanonicalName() + " must be set");
      }
      return new GoChipSignatureComponentImpl(this);
    }

    @Override
    public void seedInstance(GoChipSignature instance) {
      this.seedInstance = Preconditions.checkNotNull(instance);
    }
  }

  /**
   * Child graph for one GoChipSignature; its presenter gets the seeded view, the shared screen
   * orientation helper and shared preferences, in that order.
   */
  private final class GoChipSignatureComponentImpl implements GoChipSignatureComponent {
    private Provider<GoChipSignature> seedInstanceProvider;

    private Provider<GoChipSignatureContract.View> bindGoChipSignatureViewProvider;

    private GoChipSignaturePresenter_Factory goChipSignaturePresenterProvider;

    private Provider<GoChipSignatureContract.Presenter> bindGoChipSignaturePresenterProvider;

    private GoChipSignatureComponentImpl(GoChipSignatureComponentBuilder builder) {
      initialize(builder);
    }

    @SuppressWarnings("unchecked")
    private void initialize(final GoChipSignatureComponentBuilder builder) {
      this.seedInstanceProvider = InstanceFactory.create(builder.seedInstance);
      this.bindGoChipSignatureViewProvider = DoubleCheck.provider((Provider) seedInstanceProvider);
      this.goChipSignaturePresenterProvider =
          GoChipSignaturePresenter_Factory.create(bindGoChipSignatureViewProvider,
              provideScreenOrientationProvider, provideSharedPrefProvider);
      this.bindGoChipSignaturePresenterProvider =
          DoubleCheck.provider((Provider) goChipSignaturePresenterProvider);
    }

    @Override
    public void inject(GoChipSignature activity) {
      injectGoChipSignature(activity);
    }

    private GoChipSignature injectGoChipSignature(GoChipSignature instance) {
      GoChipSignature_MembersInjector.injectPresenter(instance, bindGoChipSignaturePresenterProvider.get());
      return instance;
    }
  }

  /**
   * Seed-checked builder for JLimoPopUpWindow activities.
   */
  private final class JLimoPopUpComponentBuilder extends JLimoPopUpComponent.Builder {
    private JLimoPopUpWindow seedInstance;

    @Override
    public JLimoPopUpComponent build() {
      if (seedInstance == null) {
        throw new IllegalStateException(JLimoPopUpWindow.class.getCanonicalName() + " must be set");
      }
      return new JLimoPopUpComponentImpl(this);
    }

    @Override
    public void seedInstance(JLimoPopUpWindow instance) {
      this.seedInstance = Preconditions.checkNotNull(instance);
    }
  }

  /**
   * Child graph for one JLimoPopUpWindow; its presenter takes the seeded view, the event bus and
   * the ILSApiClient.
   */
  private final class JLimoPopUpComponentImpl implements JLimoPopUpComponent {
    private Provider<JLimoPopUpWindow> seedInstanceProvider;

    private Provider<JLimoPopUpContract.View> bindViewWithJLimoPopUpWindowProvider;

    private JLimoPopUpPresenter_Factory jLimoPopUpPresenterProvider;

    private Provider<JLimoPopUpContract.Presenter> bindPresenterWithJLimoPopUpPresenterProvider;

    private JLimoPopUpComponentImpl(JLimoPopUpComponentBuilder builder) {
      initialize(builder);
    }

    @SuppressWarnings("unchecked")
    private void initialize(final JLimoPopUpComponentBuilder builder) {
      this.seedInstanceProvider = InstanceFactory.create(builder.seedInstance);
      this.bindViewWithJLimoPopUpWindowProvider = DoubleCheck.provider((Provider) seedInstanceProvider);
      this.jLimoPopUpPresenterProvider =
          JLimoPopUpPresenter_Factory.create(bindViewWithJLimoPopUpWindowProvider,
              provideEventBusProvider, provideReportBadEtaServiceProvider);
      this.bindPresenterWithJLimoPopUpPresenterProvider =
          DoubleCheck.provider((Provider) jLimoPopUpPresenterProvider);
    }

    @Override
    public void inject(JLimoPopUpWindow activity) {
      injectJLimoPopUpWindow(activity);
    }

    private JLimoPopUpWindow injectJLimoPopUpWindow(JLimoPopUpWindow instance) {
      JLimoPopUpWindow_MembersInjector.injectPresenter(instance, bindPresenterWithJLimoPopUpPresenterProvider.get());
      return instance;
    }
  }

  /**
   * Builder for GPSLoggerService's child graph; the seed is required although the child graph
   * never reads it.
   */
  private final class GPSLoggerServiceSubcomponentBuilder
      extends ServiceModule_ContributeGpsLoggerService.GPSLoggerServiceSubcomponent.Builder {
    private GPSLoggerService seedInstance;

    @Override
    public ServiceModule_ContributeGpsLoggerService.GPSLoggerServiceSubcomponent build() {
      if (seedInstance == null) {
        throw new IllegalStateException(GPSLoggerService.class.getCanonicalName() + " must be set");
      }
      return new GPSLoggerServiceSubcomponentImpl(this);
    }

    @Override
    public void seedInstance(GPSLoggerService instance) {
      this.seedInstance = Preconditions.checkNotNull(instance);
    }
  }

  /**
   * Stateless child graph; every field it sets comes from the enclosing graph except the broadcast
   * receiver.
   */
  private final class GPSLoggerServiceSubcomponentImpl
      implements ServiceModule_ContributeGpsLoggerService.GPSLoggerServiceSubcomponent {
    private GPSLoggerServiceSubcomponentImpl(GPSLoggerServiceSubcomponentBuilder builder) {}

    @Override
    public void inject(GPSLoggerService service) {
      injectGPSLoggerService(service);
    }

    private GPSLoggerService injectGPSLoggerService(GPSLoggerService instance) {
      GPSLoggerService_MembersInjector.injectISharedPrefService(instance, provideSharedPrefProvider.get());
      GPSLoggerService_MembersInjector.injectIGpsLocRepository(instance, provideGpsLocRepoProvider.get());
      GPSLoggerService_MembersInjector.injectLocationManagerListener(instance, provideGpsLoggerLocationListenerProvider.get());
      // A new JLimoBroadcastReceiver is constructed directly for each injected service rather than
      // taken from a provider, so no two services share one.
      GPSLoggerService_MembersInjector.injectBroadcastReceiver(instance, new JLimoBroadcastReceiver());
      return instance;
    }
  }

  /**
   * Seed-checked builder for ShuttleJobs activities.
   */
  private final class ShuttleJobComponentBuilder extends ShuttleJobComponent.Builder {
    private ShuttleJobs seedInstance;

    @Override
    public ShuttleJobComponent build() {
      if (seedInstance == null) {
        throw new IllegalStateException(ShuttleJobs.class.getCanonicalName() + " must be set");
      }
      return new ShuttleJobComponentImpl(this);
    }

    @Override
    public void seedInstance(ShuttleJobs instance) {
      this.seedInstance = Preconditions.checkNotNull(instance);
    }
  }

  /**
   * Child graph for one ShuttleJobs; its presenter factory takes the context first and the seeded
   * view second.
   */
  private final class ShuttleJobComponentImpl implements ShuttleJobComponent {
    private Provider<ShuttleJobs> seedInstanceProvider;

    private Provider<ShuttleJobContract.View> bindShuttleJobViewProvider;

    private ShuttleJobPresenter_Factory shuttleJobPresenterProvider;

    private Provider<ShuttleJobContract.Presenter> bindShuttleJobPresenterProvider;

    private ShuttleJobComponentImpl(ShuttleJobComponentBuilder builder) {
      initialize(builder);
    }

    @SuppressWarnings("unchecked")
    private void initialize(final ShuttleJobComponentBuilder builder) {
      this.seedInstanceProvider = InstanceFactory.create(builder.seedInstance);
      this.bindShuttleJobViewProvider = DoubleCheck.provider((Provider) seedInstanceProvider);
      this.shuttleJobPresenterProvider =
          ShuttleJobPresenter_Factory.create(provideContextProvider, bindShuttleJobViewProvider);
      this.bindShuttleJobPresenterProvider = DoubleCheck.provider((Provider) shuttleJobPresenterProvider);
    }

    @Override
    public void inject(ShuttleJobs activity) {
      injectShuttleJobs(activity);
    }

    private ShuttleJobs injectShuttleJobs(ShuttleJobs instance) {
      ShuttleJobs_MembersInjector.injectPresenter(instance, bindShuttleJobPresenterProvider.get());
      return instance;
    }
  }

  /**
   * Seed-checked builder for Campaign activities.
   */
  private final class CampaignComponentBuilder extends CampaignComponent.Builder {
    private Campaign seedInstance;

    @Override
    public CampaignComponent build() {
      if (seedInstance == null) {
        throw new IllegalStateException(Campaign.class.getCanonicalName() + " must be set");
      }
      return new CampaignComponentImpl(this);
    }

    @Override
    public void seedInstance(Campaign instance) {
      this.seedInstance = Preconditions.checkNotNull(instance);
    }
  }

  /**
   * Child graph for one Campaign; its presenter takes the seeded view, the ILSApiClient and the
   * context.
   */
  private final class CampaignComponentImpl implements CampaignComponent {
    private Provider<Campaign> seedInstanceProvider;

    private Provider<CampaignContract.View> bindCampaignViewProvider;

    private CampaignPresenter_Factory campaignPresenterProvider;

    private Provider<CampaignContract.Presenter> bindCampaignPresenterProvider;

    private CampaignComponentImpl(CampaignComponentBuilder builder) {
      initialize(builder);
    }

    @SuppressWarnings("unchecked")
    private void initialize(final CampaignComponentBuilder builder) {
      this.seedInstanceProvider = InstanceFactory.create(builder.seedInstance);
      this.bindCampaignViewProvider = DoubleCheck.provider((Provider) seedInstanceProvider);
      this.campaignPresenterProvider =
          CampaignPresenter_Factory.create(bindCampaignViewProvider,
              provideReportBadEtaServiceProvider, provideContextProvider);
      this.bindCampaignPresenterProvider = DoubleCheck.provider((Provider) campaignPresenterProvider);
    }

    @Override
    public void inject(Campaign activity) {
      injectCampaign(activity);
    }

    private Campaign injectCampaign(Campaign instance) {
      Campaign_MembersInjector.injectPresenter(instance, bindCampaignPresenterProvider.get());
      return instance;
    }
  }

  /**
   * Seed-checked builder for LsMap activities.
   */
  private final class LsMapComponentBuilder extends LsMapComponent.Builder {
    private LsMap seedInstance;

    @Override
    public LsMapComponent build() {
      if (seedInstance == null) {
        throw new IllegalStateException(LsMap.class.getCanonicalName() + " must be set");
      }
      return new LsMapComponentImpl(this);
    }

    @Override
    public void seedInstance(LsMap instance) {
      this.seedInstance = Preconditions.checkNotNull(instance);
    }
  }

  /**
   * Child graph for one LsMap. As with AppSettings, its presenter is built and field-injected
   * fresh on each injection, and only its view field is set.
   */
  private final class LsMapComponentImpl implements LsMapComponent {
    private Provider<LsMap> seedInstanceProvider;

    private Provider<LsMapContract.View> bindLsMapViewProvider;

    private LsMapComponentImpl(LsMapComponentBuilder builder) {
      initialize(builder);
    }

    @SuppressWarnings("unchecked")
    private void initialize(final LsMapComponentBuilder builder) {
      this.seedInstanceProvider = InstanceFactory.create(builder.seedInstance);
      this.bindLsMapViewProvider = DoubleCheck.provider((Provider) seedInstanceProvider);
    }

    @Override
    public void inject(LsMap activity) {
      injectLsMap(activity);
    }

    private LsMapPresenter getLsMapPresenter() {
      return injectLsMapPresenter(LsMapPresenter_Factory.newLsMapPresenter());
    }

    private LsMapPresenter injectLsMapPresenter(LsMapPresenter instance) {
      LsMapPresenter_MembersInjector.injectView(instance, bindLsMapViewProvider.get());
      return instance;
    }

    /**
     * Building the presenter reads bindLsMapViewProvider, so the presenter's view is this same
     * LsMap instance.
     */
    private LsMap injectLsMap(LsMap instance) {
      LsMap_MembersInjector.injectPresenter(instance, getLsMapPresenter());
      return instance;
    }
  }

  /**
   * The seed is still required even though the child graph built from it injects nothing.
   */
  private final class PermissionComponentBuilder extends PermissionComponent.Builder {
    private PermissionActivity seedInstance;

    @Override
    public PermissionComponent build() {
      if (seedInstance == null) {
        throw new IllegalStateException(PermissionActivity.class.getCanonicalName() + " must be set");
      }
      return new PermissionComponentImpl(this);
    }

    @Override
    public void seedInstance(PermissionActivity instance) {
      this.seedInstance = Preconditions.checkNotNull(instance);
    }
  }

  /**
   * inject leaves PermissionActivity untouched; the class still has an entry in the activity map,
   * so dispatching it finds a builder.
   */
  private final class PermissionComponentImpl implements PermissionComponent {
    private PermissionComponentImpl(PermissionComponentBuilder builder) {}

    @Override
    public void inject(PermissionActivity activity) {}
  }

  /**
   * Seed-checked builder for ReactCCForm; like the permission graph, what it builds sets no
   * fields.
   */
  private final class ReactCCFormComponentBuilder extends ReactCCFormComponent.Builder {
    private ReactCCForm seedInstance;

    @Override
    public ReactCCFormComponent build() {
      if (seedInstance == null) {
        throw new IllegalStateException(ReactCCForm.class.getCanonicalName() + " must be set");
      }
      return new ReactCCFormComponentImpl(this);
    }

    @Override
    public void seedInstance(ReactCCForm instance) {
      this.seedInstance = Preconditions.checkNotNull(instance);
    }
  }

  /**
   * inject leaves ReactCCForm untouched; the class has an entry in the activity map so it can be
   * dispatched.
   */
  private final class ReactCCFormComponentImpl implements ReactCCFormComponent {
    private ReactCCFormComponentImpl(ReactCCFormComponentBuilder builder) {}

    @Override
    public void inject(ReactCCForm activity) {}
  }

  /**
   * Seed-checked builder for LsGpsService's child graph.
   */
  private final class LsGpsServiceSubcomponentBuilder
      extends ServiceModule_ContributeLsGpsService.LsGpsServiceSubcomponent.Builder {
    private LsGpsService seedInstance;

    @Override
    public ServiceModule_ContributeLsGpsService.LsGpsServiceSubcomponent build() {
      if (seedInstance == null) {
        throw new IllegalStateException(LsGpsService.class.getCanonicalName() + " must be set");
      }
      return new LsGpsServiceSubcomponentImpl(this);
    }

    @Override
    public void seedInstance(LsGpsService instance) {
      this.seedInstance = Preconditions.checkNotNull(instance);
    }
  }

  /**
   * Stateless child graph for LsGpsService; all six fields come from the enclosing graph except
   * the directly constructed broadcast receiver.
   */
  private final class LsGpsServiceSubcomponentImpl
      implements ServiceModule_ContributeLsGpsService.LsGpsServiceSubcomponent {
    private LsGpsServiceSubcomponentImpl(LsGpsServiceSubcomponentBuilder builder) {}

    @Override
    public void inject(LsGpsService service) {
      injectLsGpsService(service);
    }

    private LsGpsService injectLsGpsService(LsGpsService instance) {
      // Sets, in order, the test GPS repository, fused location provider, notification builder,
      // shared preferences, a new broadcast receiver and the GPS repository; the first get() of
      // any of these memoized bindings creates it.
      LsGpsService_MembersInjector.injectITestGpsRepo(instance, provideTestGpsRepProvider.get());
      LsGpsService_MembersInjector.injectIFusedLocationProvider(instance, provideFusedLocationProvider.get());
      LsGpsService_MembersInjector.injectINotificationBuilder(instance, providerNotificationBuilderProvider.get());
      LsGpsService_MembersInjector.injectISharedPrefService(instance, provideSharedPrefProvider.get());
      LsGpsService_MembersInjector.injectBroadcastReceiver(instance, new JLimoBroadcastReceiver());
      LsGpsService_MembersInjector.injectIGpsLocRepository(instance, provideGpsLocRepoProvider.get());
      return instance;
    }
  }

  /**
   * Seed-checked builder for FusedLocationService's child graph.
   */
  private final class FusedLocationServiceSubcomponentBuilder
      extends ServiceModule_ContributeLocationUpdateService.FusedLocationServiceSubcomponent.Builder {
    private FusedLocationService seedInstance;

    @Override
    public ServiceModule_ContributeLocationUpdateService.FusedLocationServiceSubcomponent build() {
      if (seedInstance == null) {
        throw new IllegalStateException(FusedLocationService.class.getCanonicalName() + " must be set");
      }
      return new FusedLocationServiceSubcomponentImpl(this);
    }

    @Override
    public void seedInstance(FusedLocationService instance) {
      this.seedInstance = Preconditions.checkNotNull(instance);
    }
  }

  /**
   * Stateless child graph that sets the shared notification builder and shared preferences on each
   * FusedLocationService.
   */
  private final class FusedLocationServiceSubcomponentImpl
      implements ServiceModule_ContributeLocationUpdateService.FusedLocationServiceSubcomponent {
    private FusedLocationServiceSubcomponentImpl(FusedLocationServiceSubcomponentBuilder builder) {}

    @Override
    public void inject(FusedLocationService service) {
      injectFusedLocationService(service);
    }

    private FusedLocationService injectFusedLocationService(FusedLocationService instance) {
      FusedLocationService_MembersInjector.injectNotificationBuilder(instance, providerNotificationBuilderProvider.get());
      FusedLocationService_MembersInjector.injectISharedPrefService(instance, provideSharedPrefProvider.get());
      return instance;
    }
  }

  /**
   * Collects the inputs for the root graph; it is static because it exists before any
   * DaggerApplicationComponent does.
   */
  private static final class Builder implements ApplicationComponent.Builder {
    /**
     * Stays null unless assigned; build() replaces a null with a new ApplicationModule.
     */
    private ApplicationModule applicationModule;

    /**
     * Required application instance; set only through buildApplication.
     */
    private JlimoAndroidDriverApp buildApplication;

    /**
     * Defaults the module first, then rejects a missing application with IllegalStateException
     * naming JlimoAndroidDriverApp. On success the constructor runs initialize with these two
     * values.
     */
    @Override
    public ApplicationComponent build() {
      if (applicationModule == null) {
        this.applicationModule = new ApplicationModule();
      }
      if (buildApplication == null) {
        throw new IllegalStateException(JlimoAndroidDriverApp.class.getCanonicalName() + " must be set");
      }
      return new DaggerApplicationComponent(this);
    }

    @Override
    public Builder buildApplication(JlimoAndroidDriverApp androidDriverApp) {
      // Rejects null at once with NullPointerException, and returns this builder so the call can
      // be chained into build().
      this.buildApplication = Preconditions.checkNotNull(androidDriverApp);
      return this;
    }
  }
}
