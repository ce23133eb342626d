/*
 * Fills the six @Inject fields of an existing LoginFlow. injectMembers takes one value from each
 * provider and passes it to a static setter. LoginFlow_Factory calls the same setters directly
 * after construction. Context is not handled here, since it comes in through the constructor.
 */
package com.sellarel.android.driver.login;

import com.sellarel.android.driver.login.dependencies.IAppConfig;
import com.sellarel.android.driver.login.dependencies.IFirebaseTokenService;
import com.sellarel.android.driver.login.dependencies.IMainUI;
import com.sellarel.android.driver.login.dependencies.IRegisterDevice;
import com.sellarel.android.driver.login.dependencies.ITelephonyService;
import com.sellarel.android.driver.utils.sharedpref.ISharedPrefService;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class LoginFlow_MembersInjector implements MembersInjector<LoginFlow> {
  /**
   * Providers for the field-injected dependencies only; Context is absent because it is a
   * constructor argument.
   */
  private final Provider<IAppConfig> configProvider;

  private final Provider<IRegisterDevice> registrationProvider;

  private final Provider<IFirebaseTokenService> firebaseProvider;

  private final Provider<ISharedPrefService> sharedPrefsProvider;

  private final Provider<ITelephonyService> telephoneProvider;

  private final Provider<IMainUI> uiProvider;

  public LoginFlow_MembersInjector(
      Provider<IAppConfig> configProvider,
      Provider<IRegisterDevice> registrationProvider,
      Provider<IFirebaseTokenService> firebaseProvider,
      Provider<ISharedPrefService> sharedPrefsProvider,
      Provider<ITelephonyService> telephoneProvider,
      Provider<IMainUI> uiProvider) {
    this.configProvider = configProvider;
    this.registrationProvider = registrationProvider;
    this.firebaseProvider = firebaseProvider;
    this.sharedPrefsProvider = sharedPrefsProvider;
    this.telephoneProvider = telephoneProvider;
    this.uiProvider = uiProvider;
  }

  /**
   * Only stores the providers; nothing is injected until injectMembers is called.
   */
  public static MembersInjector<LoginFlow> create(
      Provider<IAppConfig> configProvider,
      Provider<IRegisterDevice> registrationProvider,
      Provider<IFirebaseTokenService> firebaseProvider,
      Provider<ISharedPrefService> sharedPrefsProvider,
      Provider<ITelephonyService> telephoneProvider,
      Provider<IMainUI> uiProvider) {
    return new LoginFlow_MembersInjector(
        configProvider,
        registrationProvider,
        firebaseProvider,
        sharedPrefsProvider,
        telephoneProvider,
        uiProvider);
  }

  @Override
  public void injectMembers(LoginFlow instance) {
    // Each provider is read once per call; calling injectMembers again overwrites all six fields
    // with fresh values.
    injectConfig(instance, configProvider.get());
    injectRegistration(instance, registrationProvider.get());
    injectFirebase(instance, firebaseProvider.get());
    injectSharedPrefs(instance, sharedPrefsProvider.get());
    injectTelephone(instance, telephoneProvider.get());
    injectUi(instance, uiProvider.get());
  }

  /**
   * Writes the package-visible field directly, which works only because this class is in
   * LoginFlow's package; making the fields private would break every setter here.
   */
  public static void injectConfig(LoginFlow instance, IAppConfig config) {
    instance.config = config;
  }

  public static void injectRegistration(LoginFlow instance, IRegisterDevice registration) {
    instance.registration = registration;
  }

  public static void injectFirebase(LoginFlow instance, IFirebaseTokenService firebase) {
    instance.firebase = firebase;
  }

  public static void injectSharedPrefs(LoginFlow instance, ISharedPrefService sharedPrefs) {
    instance.sharedPrefs = sharedPrefs;
  }

  public static void injectTelephone(LoginFlow instance, ITelephonyService telephone) {
    instance.telephone = telephone;
  }

  public static void injectUi(LoginFlow instance, IMainUI ui) {
    instance.ui = ui;
  }
}
