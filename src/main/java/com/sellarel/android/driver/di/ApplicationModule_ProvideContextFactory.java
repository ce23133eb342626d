/*
 * Supplies the Context binding by passing the JlimoAndroidDriverApp from its provider into
 * ApplicationModule.provideContext, so the Context handed out is the application object. Calls run
 * get(), then the static provideInstance, then the static proxy.
 */
package com.sellarel.android.driver.di;

import android.content.Context;

import com.sellarel.android.driver.JlimoAndroidDriverApp;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ApplicationModule_ProvideContextFactory implements Factory<Context> {
  private final ApplicationModule module;

  /**
   * In ApplicationComponent, JlimoAndroidDriverApp is bound by buildApplication, so this provider
   * yields the application given to the component's Builder.
   */
  private final Provider<JlimoAndroidDriverApp> androidDriverAppProvider;

  public ApplicationModule_ProvideContextFactory(ApplicationModule module,
      Provider<JlimoAndroidDriverApp> androidDriverAppProvider) {
    this.module = module;
    this.androidDriverAppProvider = androidDriverAppProvider;
  }

  /**
   * Stores nothing; each call asks the provider again and calls provideContext again.
   */
  @Override
  public Context get() {
    return provideInstance(module, androidDriverAppProvider);
  }

  public static Context provideInstance(ApplicationModule module,
      Provider<JlimoAndroidDriverApp> androidDriverAppProvider) {
    return proxyProvideContext(module, androidDriverAppProvider.get());
  }

  public static ApplicationModule_ProvideContextFactory create(ApplicationModule module,
      Provider<JlimoAndroidDriverApp> androidDriverAppProvider) {
    return new ApplicationModule_ProvideContextFactory(module, androidDriverAppProvider);
  }

  /**
   * Because provideContext returns its argument unchanged, this check throws only when the
   * application object itself is null.
   */
  public static Context proxyProvideContext(ApplicationModule instance,
      JlimoAndroidDriverApp androidDriverApp) {
    return Preconditions.checkNotNull(instance.provideContext(androidDriverApp), "Cannot return null from a non-@Nullable @Provides method");
  }
}
