/*
 * Supplies an ICountryCode by asking the injected provider for a concrete CountryCode and handing
 * it to ApplicationModule.provideCountryCode, then returning that method's result after a null
 * check. The instance get() and the static provideInstance share one path, so the module method
 * runs again on every get().
 */
package com.sellarel.android.driver.di;

import com.sellarel.android.driver.utils.country.CountryCode;
import com.sellarel.android.driver.utils.country.ICountryCode;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ApplicationModule_ProvideCountryCodeFactory implements Factory<ICountryCode> {
  private final ApplicationModule module;

  /**
   * Queried once per get(); whether it yields a fresh or shared CountryCode is decided by whoever
   * built this provider.
   */
  private final Provider<CountryCode> countryCodeProvider;

  public ApplicationModule_ProvideCountryCodeFactory(ApplicationModule module, Provider<CountryCode> countryCodeProvider) {
    this.module = module;
    this.countryCodeProvider = countryCodeProvider;
  }

  /**
   * Returns the module's result for a fresh provider lookup on every call; no value is remembered
   * between calls.
   */
  @Override
  public ICountryCode get() {
    return provideInstance(module, countryCodeProvider);
  }

  public static ICountryCode provideInstance(ApplicationModule module,
      Provider<CountryCode> countryCodeProvider) {
    return proxyProvideCountryCode(module, countryCodeProvider.get());
  }

  public static ApplicationModule_ProvideCountryCodeFactory create(ApplicationModule module,
      Provider<CountryCode> countryCodeProvider) {
    return new ApplicationModule_ProvideCountryCodeFactory(module, countryCodeProvider);
  }

  public static ICountryCode proxyProvideCountryCode(ApplicationModule instance, CountryCode countryCode) {
    // A null from the module method makes checkNotNull throw a NullPointerException with this
    // message instead of returning null.
    return Preconditions.checkNotNull(instance.provideCountryCode(countryCode), "Cannot return null from a non-@Nullable @Provides method");
  }
}
