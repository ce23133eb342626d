/*
 * Turns a MainUI from its provider into the IMainUI returned by ApplicationModule.provideMainUI,
 * and rejects a null result.
 */
package com.sellarel.android.driver.di;

import com.sellarel.android.driver.login.dependencies.IMainUI;
import com.sellarel.android.driver.login.services.MainUI;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Holds only the two final references below; the lookup and module call are carried out by the
 * static methods.
 */
public final class ApplicationModule_ProvideMainUIFactory implements Factory<IMainUI> {
  private final ApplicationModule module;

  private final Provider<MainUI> mainUIProvider;

  public ApplicationModule_ProvideMainUIFactory(ApplicationModule module, Provider<MainUI> mainUIProvider) {
    this.module = module;
    this.mainUIProvider = mainUIProvider;
  }

  @Override
  public IMainUI get() {
    return provideInstance(module, mainUIProvider);
  }

  public static IMainUI provideInstance(ApplicationModule module,
      Provider<MainUI> mainUIProvider) {
    return proxyProvideMainUI(module, mainUIProvider.get());
  }

  public static ApplicationModule_ProvideMainUIFactory create(ApplicationModule module,
      Provider<MainUI> mainUIProvider) {
    return new ApplicationModule_ProvideMainUIFactory(module, mainUIProvider);
  }

  public static IMainUI proxyProvideMainUI(ApplicationModule instance, MainUI mainUI) {
    // Throws a NullPointerException with this message if provideMainUI returns null.
    return Preconditions.checkNotNull(instance.provideMainUI(mainUI), "Cannot return null from a non-@Nullable @Provides method");
  }
}
