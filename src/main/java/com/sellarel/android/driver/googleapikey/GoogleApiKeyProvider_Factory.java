/*
 * Creates GoogleApiKeyProvider instances: the no-argument constructor runs first, then the
 * IGoChipSwipe field is filled from the stored provider through the members injector.
 */
package com.sellarel.android.driver.googleapikey;

import com.sellarel.android.driver.gochip.IGoChipSwipe;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class GoogleApiKeyProvider_Factory implements Factory<GoogleApiKeyProvider> {
  private final Provider<IGoChipSwipe> iGoChipSwipeProvider;

  public GoogleApiKeyProvider_Factory(Provider<IGoChipSwipe> iGoChipSwipeProvider) {
    this.iGoChipSwipeProvider = iGoChipSwipeProvider;
  }

  @Override
  public GoogleApiKeyProvider get() {
    // Each call builds a new provider object and asks the IGoChipSwipe provider for a value again.
    return provideInstance(iGoChipSwipeProvider);
  }

  public static GoogleApiKeyProvider provideInstance(Provider<IGoChipSwipe> iGoChipSwipeProvider) {
    GoogleApiKeyProvider instance = new GoogleApiKeyProvider();
    GoogleApiKeyProvider_MembersInjector.injectIGoChipSwipe(instance, iGoChipSwipeProvider.get());
    return instance;
  }

  public static GoogleApiKeyProvider_Factory create(Provider<IGoChipSwipe> iGoChipSwipeProvider) {
    return new GoogleApiKeyProvider_Factory(iGoChipSwipeProvider);
  }

  /**
   * Skips injection, so the returned object's iGoChipSwipe field stays null until set separately.
   */
  public static GoogleApiKeyProvider newGoogleApiKeyProvider() {
    return new GoogleApiKeyProvider();
  }
}
