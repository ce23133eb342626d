/*
 * Builds the IGoogleApiKeyProvider binding for Dagger from a concrete GoogleApiKeyProvider. get()
 * delegates to the static provideInstance, which draws a GoogleApiKeyProvider from its provider
 * and passes it through proxyProviderGoogleApiKey to ApplicationModule.providerGoogleApiKey. A
 * null return is rejected with a NullPointerException. Nothing is cached in the factory itself.
 */
package com.sellarel.android.driver.di;

import com.sellarel.android.driver.googleapikey.GoogleApiKeyProvider;
import com.sellarel.android.driver.googleapikey.IGoogleApiKeyProvider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ApplicationModule_ProviderGoogleApiKeyFactory implements Factory<IGoogleApiKeyProvider> {
  private final ApplicationModule module;

  private final Provider<GoogleApiKeyProvider> googleApiKeyProviderProvider;

  public ApplicationModule_ProviderGoogleApiKeyFactory(ApplicationModule module, Provider<GoogleApiKeyProvider> googleApiKeyProviderProvider) {
    this.module = module;
    this.googleApiKeyProviderProvider = googleApiKeyProviderProvider;
  }

  @Override
  public IGoogleApiKeyProvider get() {
    return provideInstance(module, googleApiKeyProviderProvider);
  }

  /**
   * Static so that generated component code can resolve the binding without a factory instance. It
   * reads the provider once per call.
   */
  public static IGoogleApiKeyProvider provideInstance(ApplicationModule module,
      Provider<GoogleApiKeyProvider> googleApiKeyProviderProvider) {
    return proxyProviderGoogleApiKey(module, googleApiKeyProviderProvider.get());
  }

  public static ApplicationModule_ProviderGoogleApiKeyFactory create(ApplicationModule module,
      Provider<GoogleApiKeyProvider> googleApiKeyProviderProvider) {
    return new ApplicationModule_ProviderGoogleApiKeyFactory(module, googleApiKeyProviderProvider);
  }

  public static IGoogleApiKeyProvider proxyProviderGoogleApiKey(ApplicationModule instance, GoogleApiKeyProvider googleApiKeyProvider) {
    return Preconditions.checkNotNull(instance.providerGoogleApiKey(googleApiKeyProvider), "Cannot return null from a non-@Nullable @Provides method");
  }
}
