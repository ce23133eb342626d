/*
 * Builds ShuttleJobPresenter objects for Dagger from two providers, a Context and a
 * ShuttleJobContract.View. get() calls provideInstance, which constructs the presenter with its
 * no-argument constructor and then fills both fields through ShuttleJobPresenter_MembersInjector;
 * create wraps the providers in a new factory, and newShuttleJobPresenter returns a presenter with
 * neither field set.
 */
package com.sellarel.android.driver.activities.shuttlejobs;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ShuttleJobPresenter_Factory implements Factory<ShuttleJobPresenter> {
  private final Provider<Context> contextProvider;

  private final Provider<ShuttleJobContract.View> viewProvider;

  public ShuttleJobPresenter_Factory(
      Provider<Context> contextProvider, Provider<ShuttleJobContract.View> viewProvider) {

    this.contextProvider = contextProvider;
    this.viewProvider = viewProvider;
  }

  @Override
  public ShuttleJobPresenter get() {
    return provideInstance(contextProvider, viewProvider);
  }

  public static ShuttleJobPresenter provideInstance(
      Provider<Context> contextProvider, Provider<ShuttleJobContract.View> viewProvider) {
    ShuttleJobPresenter instance = new ShuttleJobPresenter();
    // Context is set before view, the same order injectMembers uses, and both providers are
    // queried on every call.
    ShuttleJobPresenter_MembersInjector.injectContext(instance, contextProvider.get());
    ShuttleJobPresenter_MembersInjector.injectView(instance, viewProvider.get());
    return instance;
  }

  public static ShuttleJobPresenter_Factory create(
      Provider<Context> contextProvider, Provider<ShuttleJobContract.View> viewProvider) {
    return new ShuttleJobPresenter_Factory(contextProvider, viewProvider);
  }

  public static ShuttleJobPresenter newShuttleJobPresenter() {
    return new ShuttleJobPresenter();
  }
}
