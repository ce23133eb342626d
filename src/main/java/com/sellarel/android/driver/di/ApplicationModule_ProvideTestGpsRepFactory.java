/*
 * Builds the ITestGpsRepo binding for Dagger from a concrete TestGpsRepo. get() calls
 * provideInstance, which takes a TestGpsRepo from its provider and passes it through
 * proxyProvideTestGpsRep to ApplicationModule.provideTestGpsRep. A null result from the module
 * raises a NullPointerException instead of being injected.
 */
package com.sellarel.android.driver.di;

import com.sellarel.android.driver.data.remote.ITestGpsRepo;
import com.sellarel.android.driver.data.remote.TestGpsRepo;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ApplicationModule_ProvideTestGpsRepFactory implements Factory<ITestGpsRepo> {
  private final ApplicationModule module;

  private final Provider<TestGpsRepo> testGpsRepoProvider;

  public ApplicationModule_ProvideTestGpsRepFactory(ApplicationModule module, Provider<TestGpsRepo> testGpsRepoProvider) {
    this.module = module;
    this.testGpsRepoProvider = testGpsRepoProvider;
  }

  @Override
  public ITestGpsRepo get() {
    return provideInstance(module, testGpsRepoProvider);
  }

  public static ITestGpsRepo provideInstance(ApplicationModule module,
      Provider<TestGpsRepo> testGpsRepoProvider) {
    // The provider is queried on every call, so no TestGpsRepo is held here between requests.
    return proxyProvideTestGpsRep(module, testGpsRepoProvider.get());
  }

  public static ApplicationModule_ProvideTestGpsRepFactory create(ApplicationModule module,
      Provider<TestGpsRepo> testGpsRepoProvider) {
    return new ApplicationModule_ProvideTestGpsRepFactory(module, testGpsRepoProvider);
  }

  public static ITestGpsRepo proxyProvideTestGpsRep(ApplicationModule instance, TestGpsRepo testGpsRepo) {
    return Preconditions.checkNotNull(instance.provideTestGpsRep(testGpsRepo), "Cannot return null from a non-@Nullable @Provides method");
  }
}
