/*
 * Sets FetchGoogleApiWorker's iGoogleApiKeyProvider field from a Provider. It does this either per
 * instance through injectMembers or directly through the static setter that the factory calls
 * after construction.
 */
package com.sellarel.android.driver.backgroundtasks;

import com.sellarel.android.driver.googleapikey.IGoogleApiKeyProvider;

import dagger.MembersInjector;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class FetchGoogleApiWorker_MembersInjector implements MembersInjector<FetchGoogleApiWorker> {
  private final Provider<IGoogleApiKeyProvider> iGoogleApiKeyProvider;

  public FetchGoogleApiWorker_MembersInjector(
      Provider<IGoogleApiKeyProvider> iGoogleApiKeyProvider) {
    this.iGoogleApiKeyProvider = iGoogleApiKeyProvider;
  }

  public static MembersInjector<FetchGoogleApiWorker> create(
      Provider<IGoogleApiKeyProvider> iGoogleApiKeyProvider) {
    return new FetchGoogleApiWorker_MembersInjector(iGoogleApiKeyProvider);
  }

  @Override
  public void injectMembers(FetchGoogleApiWorker instance) {
    // Provider.get runs on each injection; whether workers share one key provider depends on how
    // the binding is scoped.
    injectIGoogleApiKeyProvider(instance, iGoogleApiKeyProvider.get());
  }

  public static void injectIGoogleApiKeyProvider(FetchGoogleApiWorker instance,
      IGoogleApiKeyProvider iGoogleApiKeyProvider) {
    // A direct field write, possible because the field has package access and this class shares
    // the package.
    instance.iGoogleApiKeyProvider = iGoogleApiKeyProvider;
  }
}
