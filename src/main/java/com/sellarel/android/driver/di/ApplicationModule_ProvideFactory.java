/*
 * Produces an IFirebaseTokenService. The provider yields a FirebaseTokenService,
 * ApplicationModule.provide receives it, and a null return becomes a NullPointerException. Each
 * get() repeats both the provider lookup and the module call.
 */
package com.sellarel.android.driver.di;

import com.sellarel.android.driver.login.dependencies.IFirebaseTokenService;
import com.sellarel.android.driver.login.services.FirebaseTokenService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ApplicationModule_ProvideFactory implements Factory<IFirebaseTokenService> {
  private final ApplicationModule module;

  private final Provider<FirebaseTokenService> firebaseTokenServiceProvider;

  public ApplicationModule_ProvideFactory(ApplicationModule module, Provider<FirebaseTokenService> firebaseTokenServiceProvider) {
    this.module = module;
    this.firebaseTokenServiceProvider = firebaseTokenServiceProvider;
  }

  @Override
  public IFirebaseTokenService get() {
    return provideInstance(module, firebaseTokenServiceProvider);
  }

  public static IFirebaseTokenService provideInstance(ApplicationModule module,
      Provider<FirebaseTokenService> firebaseTokenServiceProvider) {
    // The provider is consulted here, at call time, and never in the constructor or in create.
    return proxyProvide(module, firebaseTokenServiceProvider.get());
  }

  public static ApplicationModule_ProvideFactory create(ApplicationModule module,
      Provider<FirebaseTokenService> firebaseTokenServiceProvider) {
    return new ApplicationModule_ProvideFactory(module, firebaseTokenServiceProvider);
  }

  /**
   * Public and static, so the module call and its null check can be reused with a
   * FirebaseTokenService that is already built.
   */
  public static IFirebaseTokenService proxyProvide(ApplicationModule instance, FirebaseTokenService firebaseTokenService) {
    return Preconditions.checkNotNull(instance.provide(firebaseTokenService), "Cannot return null from a non-@Nullable @Provides method");
  }
}
