/*
 * Supplies ISharedPrefService from a SharedPrefService by way of
 * ApplicationModule.provideSharedPref, and rejects a null return. The flow runs get() to
 * provideInstance to proxyProvideSharedPref, and the provider is queried in the middle step.
 */
package com.sellarel.android.driver.di;

import com.sellarel.android.driver.utils.sharedpref.ISharedPrefService;
import com.sellarel.android.driver.utils.sharedpref.SharedPrefService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ApplicationModule_ProvideSharedPrefFactory implements Factory<ISharedPrefService> {
  private final ApplicationModule module;

  /**
   * Queried on every get(), never in the constructor or in create.
   */
  private final Provider<SharedPrefService> sharedPrefProvider;

  public ApplicationModule_ProvideSharedPrefFactory(ApplicationModule module, Provider<SharedPrefService> sharedPrefProvider) {
    this.module = module;
    this.sharedPrefProvider = sharedPrefProvider;
  }

  @Override
  public ISharedPrefService get() {
    return provideInstance(module, sharedPrefProvider);
  }

  public static ISharedPrefService provideInstance(ApplicationModule module,
      Provider<SharedPrefService> sharedPrefProvider) {
    return proxyProvideSharedPref(module, sharedPrefProvider.get());
  }

  public static ApplicationModule_ProvideSharedPrefFactory create(ApplicationModule module,
      Provider<SharedPrefService> sharedPrefProvider) {
    return new ApplicationModule_ProvideSharedPrefFactory(module, sharedPrefProvider);
  }

  /**
   * Callable with a SharedPrefService already in hand; checkNotNull throws a NullPointerException
   * with the message if provideSharedPref returns null.
   */
  public static ISharedPrefService proxyProvideSharedPref(ApplicationModule instance, SharedPrefService sharedPref) {
    return Preconditions.checkNotNull(instance.provideSharedPref(sharedPref), "Cannot return null from a non-@Nullable @Provides method");
  }
}
