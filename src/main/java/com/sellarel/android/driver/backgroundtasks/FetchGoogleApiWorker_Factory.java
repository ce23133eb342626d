/*
 * Dagger factory that builds a FetchGoogleApiWorker through its constructor and then sets its key
 * provider field. Each dependency is read from its own Provider on every get call. The static
 * helpers let other wiring build or inject workers without holding a factory instance.
 */
package com.sellarel.android.driver.backgroundtasks;

import android.content.Context;

import androidx.work.WorkerParameters;

import com.sellarel.android.driver.googleapikey.IGoogleApiKeyProvider;

import dagger.internal.Factory;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class FetchGoogleApiWorker_Factory implements Factory<FetchGoogleApiWorker> {
  private final Provider<Context> contextProvider;

  private final Provider<WorkerParameters> workerParametersProvider;

  private final Provider<IGoogleApiKeyProvider> iGoogleApiKeyProvider;

  public FetchGoogleApiWorker_Factory(Provider<Context> contextProvider,
      Provider<WorkerParameters> workerParametersProvider,
      Provider<IGoogleApiKeyProvider> iGoogleApiKeyProvider) {
    this.contextProvider = contextProvider;
    this.workerParametersProvider = workerParametersProvider;
    this.iGoogleApiKeyProvider = iGoogleApiKeyProvider;
  }

  @Override
  public FetchGoogleApiWorker get() {
    // Each call builds a new worker, because nothing here caches the instance.
    return provideInstance(contextProvider, workerParametersProvider, iGoogleApiKeyProvider);
  }

  public static FetchGoogleApiWorker provideInstance(Provider<Context> contextProvider,
      Provider<WorkerParameters> workerParametersProvider,
      Provider<IGoogleApiKeyProvider> iGoogleApiKeyProvider) {
    // The constructor takes only the context and parameters, so the provider field is filled in
    // afterwards through the members injector before the instance is returned.
    FetchGoogleApiWorker instance = new FetchGoogleApiWorker(contextProvider.get(), workerParametersProvider.get());
    FetchGoogleApiWorker_MembersInjector.injectIGoogleApiKeyProvider(instance, iGoogleApiKeyProvider.get());
    return instance;
  }

  // Only stores the providers; no dependency is resolved until get is called.
  public static FetchGoogleApiWorker_Factory create(Provider<Context> contextProvider,
      Provider<WorkerParameters> workerParametersProvider,
      Provider<IGoogleApiKeyProvider> iGoogleApiKeyProvider) {
    return new FetchGoogleApiWorker_Factory(contextProvider, workerParametersProvider, iGoogleApiKeyProvider);
  }

  // Builds a worker without member injection, so iGoogleApiKeyProvider stays unset until it is
  // injected separately.
  public static FetchGoogleApiWorker newFetchGoogleApiWorker(Context context,
      WorkerParameters workerParams) {
    return new FetchGoogleApiWorker(context, workerParams);
  }
}
