/*
 * Exposes INavigation by taking a Navigation from the provider and passing it to
 * ApplicationModule.provideNavigation. A non-null result is returned to the caller, and a null one
 * throws.
 */
package com.sellarel.android.driver.di;

import com.sellarel.android.driver.utils.INavigation;
import com.sellarel.android.driver.utils.Navigation;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ApplicationModule_ProvideNavigationFactory implements Factory<INavigation> {
  private final ApplicationModule module;

  /**
   * get() on this provider runs each time a navigation object is requested.
   */
  private final Provider<Navigation> navigationProvider;

  public ApplicationModule_ProvideNavigationFactory(ApplicationModule module, Provider<Navigation> navigationProvider) {
    this.module = module;
    this.navigationProvider = navigationProvider;
  }

  @Override
  public INavigation get() {
    return provideInstance(module, navigationProvider);
  }

  public static INavigation provideInstance(ApplicationModule module,
      Provider<Navigation> navigationProvider) {
    return proxyProvideNavigation(module, navigationProvider.get());
  }

  /**
   * Builds a factory without invoking anything; a null module or provider shows up only on the
   * first get().
   */
  public static ApplicationModule_ProvideNavigationFactory create(ApplicationModule module,
      Provider<Navigation> navigationProvider) {
    return new ApplicationModule_ProvideNavigationFactory(module, navigationProvider);
  }

  public static INavigation proxyProvideNavigation(ApplicationModule instance, Navigation navigation) {
    return Preconditions.checkNotNull(instance.provideNavigation(navigation), "Cannot return null from a non-@Nullable @Provides method");
  }
}
