/*
 * Fills the iGoChipSwipe field of an existing GoogleApiKeyProvider, either from the stored
 * provider or from a value passed in directly.
 */
package com.sellarel.android.driver.googleapikey;

import com.sellarel.android.driver.gochip.IGoChipSwipe;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class GoogleApiKeyProvider_MembersInjector implements MembersInjector<GoogleApiKeyProvider> {
  private final Provider<IGoChipSwipe> iGoChipSwipeProvider;

  public GoogleApiKeyProvider_MembersInjector(Provider<IGoChipSwipe> iGoChipSwipeProvider) {
    this.iGoChipSwipeProvider = iGoChipSwipeProvider;
  }

  public static MembersInjector<GoogleApiKeyProvider> create(Provider<IGoChipSwipe> iGoChipSwipeProvider) {
    return new GoogleApiKeyProvider_MembersInjector(iGoChipSwipeProvider);
  }

  @Override
  public void injectMembers(GoogleApiKeyProvider instance) {
    injectIGoChipSwipe(instance, iGoChipSwipeProvider.get());
  }

  public static void injectIGoChipSwipe(GoogleApiKeyProvider instance, IGoChipSwipe iGoChipSwipe) {
    // Writes the package-private field directly, which works only because this class shares the
    // provider's package; nothing checks for null.
    instance.iGoChipSwipe = iGoChipSwipe;
  }
}
