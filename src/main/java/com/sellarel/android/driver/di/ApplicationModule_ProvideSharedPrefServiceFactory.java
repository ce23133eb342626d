/*
 * Builds the SharedPrefService binding for Dagger by routing each request to
 * ApplicationModule.provideSharedPrefService. get() delegates to the static provideInstance, which
 * pulls a Context from its provider and hands it to proxyProvideSharedPrefService. That method
 * calls the module and rejects a null result. The factory stores no result of its own, so each
 * get() runs the whole chain again.
 */
package com.sellarel.android.driver.di;

import android.content.Context;
import com.sellarel.android.driver.utils.sharedpref.SharedPrefService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ApplicationModule_ProvideSharedPrefServiceFactory implements Factory<SharedPrefService> {
  private final ApplicationModule module;

  private final Provider<Context> contextProvider;

  public ApplicationModule_ProvideSharedPrefServiceFactory(ApplicationModule module, Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public SharedPrefService get() {
    return provideInstance(module, contextProvider);
  }

  public static SharedPrefService provideInstance(ApplicationModule module,
      Provider<Context> contextProvider) {
    return proxyProvideSharedPrefService(module, contextProvider.get());
  }

  public static ApplicationModule_ProvideSharedPrefServiceFactory create(ApplicationModule module,
      Provider<Context> contextProvider) {
    return new ApplicationModule_ProvideSharedPrefServiceFactory(module, contextProvider);
  }

  public static SharedPrefService proxyProvideSharedPrefService(ApplicationModule instance, Context context) {
    // checkNotNull throws a NullPointerException with this message when the module returns null,
    // so injection sites never receive null.
    return Preconditions.checkNotNull(instance.provideSharedPrefService(context), "Cannot return null from a non-@Nullable @Provides method");
  }
}
