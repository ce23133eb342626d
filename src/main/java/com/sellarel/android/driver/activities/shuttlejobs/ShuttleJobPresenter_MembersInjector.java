/*
 * Assigns the context and view fields of an existing ShuttleJobPresenter from two Dagger
 * providers. injectMembers queries each provider once per call, setting context first and view
 * second through the static injectContext and injectView; ShuttleJobPresenter_Factory calls those
 * same static methods in the same order after constructing a presenter, so both paths leave the
 * object in the same state.
 */
package com.sellarel.android.driver.activities.shuttlejobs;

import android.content.Context;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ShuttleJobPresenter_MembersInjector
    implements MembersInjector<ShuttleJobPresenter> {
  private final Provider<Context> contextProvider;

  private final Provider<ShuttleJobContract.View> viewProvider;

  public ShuttleJobPresenter_MembersInjector(
      Provider<Context> contextProvider, Provider<ShuttleJobContract.View> viewProvider) {

    this.contextProvider = contextProvider;
    this.viewProvider = viewProvider;
  }

  public static MembersInjector<ShuttleJobPresenter> create(
      Provider<Context> contextProvider, Provider<ShuttleJobContract.View> viewProvider) {
    return new ShuttleJobPresenter_MembersInjector(contextProvider, viewProvider);
  }

  @Override
  public void injectMembers(ShuttleJobPresenter instance) {

    injectContext(instance, contextProvider.get());

    injectView(instance, viewProvider.get());
  }

  public static void injectContext(ShuttleJobPresenter instance, Context context) {
    instance.context = context;
  }

  public static void injectView(ShuttleJobPresenter instance, ShuttleJobContract.View view) {
    instance.view = view;
  }
}
