/*
 * Builds TestGpsRepo through constructor injection. get and provideInstance pull an
 * ILsTestGpsClient from the provider and pass it to the constructor, while newTestGpsRepo does the
 * same for a client already in hand. No scope is applied here, so every get returns a new
 * TestGpsRepo.
 */
package com.sellarel.android.driver.data.remote;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class TestGpsRepo_Factory implements Factory<TestGpsRepo> {
  private final Provider<ILsTestGpsClient> iLsTestGpsClientProvider;

  public TestGpsRepo_Factory(Provider<ILsTestGpsClient> iLsTestGpsClientProvider) {
    this.iLsTestGpsClientProvider = iLsTestGpsClientProvider;
  }

  @Override
  public TestGpsRepo get() {
    return provideInstance(iLsTestGpsClientProvider);
  }

  public static TestGpsRepo provideInstance(
      Provider<ILsTestGpsClient> iLsTestGpsClientProvider) {
    return new TestGpsRepo(iLsTestGpsClientProvider.get());
  }

  public static TestGpsRepo_Factory create(
      Provider<ILsTestGpsClient> iLsTestGpsClientProvider) {
    return new TestGpsRepo_Factory(iLsTestGpsClientProvider);
  }

  public static TestGpsRepo newTestGpsRepo(ILsTestGpsClient iLsTestGpsClient) {
    return new TestGpsRepo(iLsTestGpsClient);
  }
}
