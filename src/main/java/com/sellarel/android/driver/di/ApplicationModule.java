/*
 * Supplies the app-wide bindings of the root component. It provides the application as its
 * Context, a GPS data access object taken from the database service, and the shared-preferences
 * service from its static accessor; every other method binds an interface to the concrete object
 * Dagger passes in. Every method is @Singleton, so within one component each binding is created
 * once, and every place that asks for it gets that same object. Methods receive their inputs from
 * the graph, so each parameter type must be one Dagger can build.
 */
package com.sellarel.android.driver.di;

import android.content.Context;

import com.sellarel.android.driver.JlimoAndroidDriverApp;
import com.sellarel.android.driver.activities.campaign.CampaignInitiator;
import com.sellarel.android.driver.activities.campaign.ICampaignInitiator;
import com.sellarel.android.driver.alerts.DeviceRegistration;
import com.sellarel.android.driver.alerts.DriverMsg;
import com.sellarel.android.driver.alerts.utils.IDeviceRegistration;
import com.sellarel.android.driver.alerts.utils.IDriverMsg;
import com.sellarel.android.driver.cc.CcCharge;
import com.sellarel.android.driver.cc.ICcCharge;
import com.sellarel.android.driver.data.local.dao.GpsLocRepository;
import com.sellarel.android.driver.data.local.dao.GpsLocationDao;
import com.sellarel.android.driver.data.local.dao.IGpsLocRepository;
import com.sellarel.android.driver.data.local.db.JLimoGpsDbService;
import com.sellarel.android.driver.data.remote.ITestGpsRepo;
import com.sellarel.android.driver.data.remote.TestGpsRepo;
import com.sellarel.android.driver.gochip.GoChipSwipe;
import com.sellarel.android.driver.gochip.IGoChipSwipe;
import com.sellarel.android.driver.googleapikey.GoogleApiKeyProvider;
import com.sellarel.android.driver.googleapikey.IGoogleApiKeyProvider;
import com.sellarel.android.driver.gps.utils.ILocationManagerListener;
import com.sellarel.android.driver.gps.utils.LocationManagerListener;
import com.sellarel.android.driver.javascriptinterface.IJavaScriptInterface;
import com.sellarel.android.driver.javascriptinterface.JLimoJavaScriptInterface;
import com.sellarel.android.driver.login.ILoginFlow;
import com.sellarel.android.driver.login.LoginFlow;
import com.sellarel.android.driver.login.dependencies.IAppConfig;
import com.sellarel.android.driver.login.dependencies.IFirebaseTokenService;
import com.sellarel.android.driver.login.dependencies.IMainUI;
import com.sellarel.android.driver.login.dependencies.IRegisterDevice;
import com.sellarel.android.driver.login.dependencies.ITelephonyService;
import com.sellarel.android.driver.login.logincallbacks.CompanyResultCallbacks;
import com.sellarel.android.driver.login.logincallbacks.ISelectCompany;
import com.sellarel.android.driver.login.repo.DeviceRegistrationJsonRpc;
import com.sellarel.android.driver.login.repo.IDeviceRegistrationJsonRpc;
import com.sellarel.android.driver.login.repo.ILoadParamHelper;
import com.sellarel.android.driver.login.repo.LoadParams;
import com.sellarel.android.driver.login.services.AppConfig;
import com.sellarel.android.driver.login.services.FirebaseTokenService;
import com.sellarel.android.driver.login.services.MainUI;
import com.sellarel.android.driver.login.services.RegisterDevice;
import com.sellarel.android.driver.login.services.TelephonyService;
import com.sellarel.android.driver.newgps.manager.ILsGpsLocationManager;
import com.sellarel.android.driver.newgps.manager.LsGpsLocationManager;
import com.sellarel.android.driver.newgps.providers.FusedLocationProvider;
import com.sellarel.android.driver.newgps.providers.IFusedLocationProvider;
import com.sellarel.android.driver.utils.INavigation;
import com.sellarel.android.driver.utils.INotificationBuilder;
import com.sellarel.android.driver.utils.IScreenOrientation;
import com.sellarel.android.driver.utils.Navigation;
import com.sellarel.android.driver.utils.NotificationBuilder;
import com.sellarel.android.driver.utils.ScreenOrientation;
import com.sellarel.android.driver.utils.country.CountryCode;
import com.sellarel.android.driver.utils.country.ICountryCode;
import com.sellarel.android.driver.utils.netconnections.ConnectionStateMonitor;
import com.sellarel.android.driver.utils.netconnections.IConnectionStateMonitor;
import com.sellarel.android.driver.utils.netconnections.IPingNetworkKtx;
import com.sellarel.android.driver.utils.netconnections.PingNetworkKtx;
import com.sellarel.android.driver.utils.rxeventbus.IRxEventBus;
import com.sellarel.android.driver.utils.rxeventbus.RxEventBus;
import com.sellarel.android.driver.utils.sharedpref.ISharedPrefService;
import com.sellarel.android.driver.utils.sharedpref.SharedPrefService;

import dagger.Module;
import dagger.Provides;

import javax.inject.Singleton;

@Module
public class ApplicationModule {

    /**
     * Returns the application object itself, so any class that asks for a Context gets the
     * application rather than an Activity, and that Context lives as long as the app.
     */
    @Provides
    @Singleton
    Context provideContext(JlimoAndroidDriverApp androidDriverApp) {
        return androidDriverApp;
    }


    /**
     * The bare name "provide" carries no type hint; Dagger matches the binding only by its
     * IFirebaseTokenService return type, so renaming the method leaves the graph unchanged.
     */
    @Provides
    @Singleton
    IFirebaseTokenService provide(FirebaseTokenService firebaseTokenService) {
        return firebaseTokenService;
    }


    @Provides
    @Singleton
    GpsLocationDao
    provideGpsLocationDao( JLimoGpsDbService jLimoGpsDbService ){
        return jLimoGpsDbService.getGpsLocationDao();
    }


    @Provides
    @Singleton
    INavigation provideNavigation(Navigation navigation ){
        return navigation;
    }

    @Provides
    @Singleton
    IScreenOrientation provideScreenOrientation(ScreenOrientation screenOrientation){
        return screenOrientation;
    }



    /**
     * Goes through SharedPrefService.getInstance rather than a constructor, passing the
     * application Context from provideContext.
     */
    @Provides
    @Singleton
    SharedPrefService provideSharedPrefService(Context context){
        return SharedPrefService.getInstance(context);
    }

    /**
     * Depends on the SharedPrefService binding above, so code asking for ISharedPrefService and
     * code asking for SharedPrefService directly both receive the one object from that provider.
     */
    @Provides
    @Singleton
    ISharedPrefService provideSharedPref( SharedPrefService sharedPref){
        return sharedPref;
    }


    @Provides
    @Singleton
    ICountryCode provideCountryCode(CountryCode countryCode){
        return countryCode;
    }


    @Provides
    @Singleton
    IRxEventBus provideEventBus(RxEventBus rxEventBus){
        return rxEventBus;
    }

    /**
     * The login-side bindings from here on follow the same pattern; if Dagger cannot construct one
     * of the concrete parameters, it rejects the whole graph at build time rather than failing at
     * run time.
     */
    @Provides
    @Singleton
    IMainUI provideMainUI (MainUI mainUI){
        return mainUI;
    }

    @Provides
    @Singleton
    IAppConfig provideAppConfig( AppConfig appConfig){
        return appConfig;
    }

    @Provides
    @Singleton
    IRegisterDevice provideRegisterDevice(RegisterDevice registerDevice ){
        return registerDevice;
    }

    @Provides
    @Singleton
    IDeviceRegistrationJsonRpc provideDeviceRegistrationJsonRpc( DeviceRegistrationJsonRpc deviceRegistrationJsonRpc ){
        return deviceRegistrationJsonRpc;
    }

    @Provides
    @Singleton
    IDeviceRegistration provideDeviceRegistration(DeviceRegistration deviceRegistration ){
        return deviceRegistration;
    }


    @Provides
    @Singleton
    IDriverMsg provideDriverMsg(DriverMsg driverMsg ){
        return driverMsg;
    }


    @Provides
    @Singleton
    ITelephonyService provideTelephonyService( TelephonyService telephonyService ){
        return telephonyService;
    }


    @Provides
    @Singleton
    IConnectionStateMonitor provideConnectionStateMonitor(ConnectionStateMonitor connectionStateMonitor){
        return connectionStateMonitor;
    }


    @Provides
    @Singleton
    IGoChipSwipe provideGoChip(GoChipSwipe goChipSwipe

    ){
        return goChipSwipe;
    }


    @Provides
    @Singleton
    ICampaignInitiator provideCampaignInitiator(CampaignInitiator campaignInitiator

    ){
        return campaignInitiator;
    }


    /**
     * Scoped like the rest, so every consumer of ICcCharge shares one object, and any state it
     * keeps lasts as long as the component.
     */
    @Provides
    @Singleton
    ICcCharge provideCcCharge( CcCharge ccCharge ){
        return ccCharge;
    }


    /**
     * The location bindings below (fused provider, location manager, location repositories) each
     * exist once per component, so every consumer of one of these interfaces works on the same
     * instance and sees its state.
     */
    @Provides
    @Singleton
    IFusedLocationProvider provideFusedLocation( FusedLocationProvider fusedLocationProvider){
        return fusedLocationProvider;
    }


    @Provides
    @Singleton
    IPingNetworkKtx providePingNetwork( PingNetworkKtx pingNetworkKtx) {
        return pingNetworkKtx;
    }


    @Provides
    @Singleton
    ILsGpsLocationManager provideLsGpsLocationManager( LsGpsLocationManager lsGpsLocationManager){
        return lsGpsLocationManager;
    }



    @Provides
    @Singleton
    IGpsLocRepository provideGpsLocRepo( GpsLocRepository gpsLocRepo){
        return gpsLocRepo;
    }

    @Provides
    @Singleton
    ITestGpsRepo provideTestGpsRep(TestGpsRepo testGpsRepo ){
        return testGpsRepo;
    }


    @Provides
    @Singleton
    IJavaScriptInterface provideJavaScriptInterface( JLimoJavaScriptInterface jLimoJavaScriptInterface){
        return jLimoJavaScriptInterface;
    }





    /**
     * The interface name differs from the class name, so code that uses these callbacks asks for
     * ISelectCompany, not CompanyResultCallbacks; LoadParams under ILoadParamHelper below is the
     * same case.
     */
    @Provides
    @Singleton
    ISelectCompany provideCompResultCallBacks(CompanyResultCallbacks compResultCallBacks ){
        return compResultCallBacks;
    }


    /**
     * Consumers depend on ILoginFlow, so the concrete LoginFlow can be replaced here without
     * touching them, as long as Dagger can still construct the replacement.
     */
    @Provides
    @Singleton
    ILoginFlow provideLoginFlow( LoginFlow loginFlow){
        return loginFlow;
    }

    @Provides
    @Singleton
    ILoadParamHelper provideLoadParameter( LoadParams loadParams){
        return loadParams;
    }


    @Provides
    @Singleton
    ILocationManagerListener provideGpsLoggerLocationListener(LocationManagerListener locationManagerListener){
        return locationManagerListener;
    }


    /**
     * The "provider" prefix on this method and the next differs from the others, but Dagger
     * ignores method names, so it has no effect on the bindings.
     */
    @Provides
    @Singleton
    IGoogleApiKeyProvider providerGoogleApiKey(GoogleApiKeyProvider googleApiKeyProvider) {
        return googleApiKeyProvider;
    }


    @Provides
    @Singleton
    INotificationBuilder providerNotificationBuilder (NotificationBuilder notificationBuilder){
        return notificationBuilder;
    }



}
