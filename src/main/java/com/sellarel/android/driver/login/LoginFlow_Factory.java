/*
 * Builds LoginFlow instances for Dagger. It calls the Context constructor, then assigns each
 * injected field through LoginFlow_MembersInjector's static setters. get reads every provider
 * again on each call, so each call returns a new LoginFlow.
 */
package com.sellarel.android.driver.login;

import android.content.Context;

import com.sellarel.android.driver.login.dependencies.IAppConfig;
import com.sellarel.android.driver.login.dependencies.IFirebaseTokenService;
import com.sellarel.android.driver.login.dependencies.IMainUI;
import com.sellarel.android.driver.login.dependencies.IRegisterDevice;
import com.sellarel.android.driver.login.dependencies.ITelephonyService;
import com.sellarel.android.driver.utils.sharedpref.ISharedPrefService;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class LoginFlow_Factory implements Factory<LoginFlow> {
  /**
   * One provider per dependency; none is read until get or provideInstance runs.
   */
  private final Provider<Context> contextProvider;

  private final Provider<IAppConfig> configProvider;

  private final Provider<IRegisterDevice> registrationProvider;

  private final Provider<IFirebaseTokenService> firebaseProvider;

  private final Provider<ISharedPrefService> sharedPrefsProvider;

  private final Provider<ITelephonyService> telephoneProvider;

  private final Provider<IMainUI> uiProvider;

  public LoginFlow_Factory(
      Provider<Context> contextProvider,
      Provider<IAppConfig> configProvider,
      Provider<IRegisterDevice> registrationProvider,
      Provider<IFirebaseTokenService> firebaseProvider,
      Provider<ISharedPrefService> sharedPrefsProvider,
      Provider<ITelephonyService> telephoneProvider,
      Provider<IMainUI> uiProvider) {
    this.contextProvider = contextProvider;
    this.configProvider = configProvider;
    this.registrationProvider = registrationProvider;
    this.firebaseProvider = firebaseProvider;
    this.sharedPrefsProvider = sharedPrefsProvider;
    this.telephoneProvider = telephoneProvider;
    this.uiProvider = uiProvider;
  }

  @Override
  public LoginFlow get() {
    // Delegates to the static provideInstance, so the same wiring can be used without a factory
    // object.
    return provideInstance(
        contextProvider,
        configProvider,
        registrationProvider,
        firebaseProvider,
        sharedPrefsProvider,
        telephoneProvider,
        uiProvider);
  }

  public static LoginFlow provideInstance(
      Provider<Context> contextProvider,
      Provider<IAppConfig> configProvider,
      Provider<IRegisterDevice> registrationProvider,
      Provider<IFirebaseTokenService> firebaseProvider,
      Provider<ISharedPrefService> sharedPrefsProvider,
      Provider<ITelephonyService> telephoneProvider,
      Provider<IMainUI> uiProvider) {
    // Construction comes first, then the fields in the order config, registration, firebase,
    // sharedPrefs, telephone, ui; LoginFlow must not use them before this method returns.
    LoginFlow instance = new LoginFlow(contextProvider.get());
    LoginFlow_MembersInjector.injectConfig(instance, configProvider.get());
    LoginFlow_MembersInjector.injectRegistration(instance, registrationProvider.get());
    LoginFlow_MembersInjector.injectFirebase(instance, firebaseProvider.get());
    LoginFlow_MembersInjector.injectSharedPrefs(instance, sharedPrefsProvider.get());
    LoginFlow_MembersInjector.injectTelephone(instance, telephoneProvider.get());
    LoginFlow_MembersInjector.injectUi(instance, uiProvider.get());
    return instance;
  }

  /**
   * Only wraps the providers; no dependency is fetched until get.
   */
  public static LoginFlow_Factory create(
      Provider<Context> contextProvider,
      Provider<IAppConfig> configProvider,
      Provider<IRegisterDevice> registrationProvider,
      Provider<IFirebaseTokenService> firebaseProvider,
      Provider<ISharedPrefService> sharedPrefsProvider,
      Provider<ITelephonyService> telephoneProvider,
      Provider<IMainUI> uiProvider) {
    return new LoginFlow_Factory(
        contextProvider,
        configProvider,
        registrationProvider,
        firebaseProvider,
        sharedPrefsProvider,
        telephoneProvider,
        uiProvider);
  }

  /**
   * Builds with the context only, so every injected field stays null unless injectMembers is run
   * on the instance later.
   */
  public static LoginFlow newLoginFlow(Context context) {
    return new LoginFlow(context);
  }
}
