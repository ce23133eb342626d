/*
 * Resolves IJavaScriptInterface to whatever ApplicationModule.provideJavaScriptInterface returns
 * when given a JLimoJavaScriptInterface from the provider. The module and provider are final
 * fields set once in the constructor, so each factory instance stays bound to one module for its
 * lifetime.
 */
package com.sellarel.android.driver.di;

import com.sellarel.android.driver.javascriptinterface.IJavaScriptInterface;
import com.sellarel.android.driver.javascriptinterface.JLimoJavaScriptInterface;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ApplicationModule_ProvideJavaScriptInterfaceFactory implements Factory<IJavaScriptInterface> {
  /**
   * Fixed at construction; every get() calls provideJavaScriptInterface on this same module
   * object.
   */
  private final ApplicationModule module;

  private final Provider<JLimoJavaScriptInterface> jLimoJavaScriptInterfaceProvider;

  public ApplicationModule_ProvideJavaScriptInterfaceFactory(ApplicationModule module, Provider<JLimoJavaScriptInterface> jLimoJavaScriptInterfaceProvider) {
    this.module = module;
    this.jLimoJavaScriptInterfaceProvider = jLimoJavaScriptInterfaceProvider;
  }

  @Override
  public IJavaScriptInterface get() {
    return provideInstance(module, jLimoJavaScriptInterfaceProvider);
  }

  public static IJavaScriptInterface provideInstance(ApplicationModule module,
      Provider<JLimoJavaScriptInterface> jLimoJavaScriptInterfaceProvider) {
    // The JLimoJavaScriptInterface is obtained first and is not itself checked for null before it
    // reaches the module.
    return proxyProvideJavaScriptInterface(module, jLimoJavaScriptInterfaceProvider.get());
  }

  public static ApplicationModule_ProvideJavaScriptInterfaceFactory create(ApplicationModule module,
      Provider<JLimoJavaScriptInterface> jLimoJavaScriptInterfaceProvider) {
    return new ApplicationModule_ProvideJavaScriptInterfaceFactory(module, jLimoJavaScriptInterfaceProvider);
  }

  public static IJavaScriptInterface proxyProvideJavaScriptInterface(ApplicationModule instance, JLimoJavaScriptInterface jLimoJavaScriptInterface) {
    // The module method is not marked @Nullable, so a null return is treated as an error and
    // raises a NullPointerException.
    return Preconditions.checkNotNull(instance.provideJavaScriptInterface(jLimoJavaScriptInterface), "Cannot return null from a non-@Nullable @Provides method");
  }
}
