/*
 * Sets RefreshOnDemandWorker's iGoogleApiKeyProvider field from a Provider of the concrete
 * GoogleApiKeyProvider type. It does this either through injectMembers or through the static
 * setter.
 */
package com.sellarel.android.driver.backgroundtasks;

import com.sellarel.android.driver.googleapikey.GoogleApiKeyProvider;

import dagger.MembersInjector;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class RefreshOnDemandWorker_MembersInjector implements MembersInjector<RefreshOnDemandWorker> {
  // Typed to the concrete GoogleApiKeyProvider rather than the interface used by the
  // FetchGoogleApiWorker injector, so the graph must bind the concrete class.
  private final Provider<GoogleApiKeyProvider> iGoogleApiKeyProvider;

  public RefreshOnDemandWorker_MembersInjector(
      Provider<GoogleApiKeyProvider> iGoogleApiKeyProvider) {
    this.iGoogleApiKeyProvider = iGoogleApiKeyProvider;
  }

  public static MembersInjector<RefreshOnDemandWorker> create(
      Provider<GoogleApiKeyProvider> iGoogleApiKeyProvider) {
    return new RefreshOnDemandWorker_MembersInjector(iGoogleApiKeyProvider);
  }

  @Override
  public void injectMembers(RefreshOnDemandWorker instance) {
    // Provider.get is called on every injection, and its result is passed straight to the setter.
    injectIGoogleApiKeyProvider(instance, iGoogleApiKeyProvider.get());
  }

  public static void injectIGoogleApiKeyProvider(RefreshOnDemandWorker instance,
      GoogleApiKeyProvider iGoogleApiKeyProvider) {
    // Writes the field directly, so it must be accessible from this package.
    instance.iGoogleApiKeyProvider = iGoogleApiKeyProvider;
  }
}
