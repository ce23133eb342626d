/*
 * Dagger factory that builds a JLimoPopUpPresenter and fills its three injected fields. The
 * providers are stored but not resolved at construction. Each call to get() or provideInstance
 * builds a new presenter with the no-argument constructor. It then calls each provider once and
 * assigns the view, the event bus and the API client, in that order, through the members
 * injector's static setters.
 */
package com.sellarel.android.driver.activities.jlimopopup;

import com.sellarel.android.driver.data.remote.ILSApiClient;
import com.sellarel.android.driver.utils.rxeventbus.IRxEventBus;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class JLimoPopUpPresenter_Factory implements Factory<JLimoPopUpPresenter> {
  private final Provider<JLimoPopUpContract.View> viewProvider;

  private final Provider<IRxEventBus> iRxEventBusProvider;

  private final Provider<ILSApiClient> iLSApiClientProvider;

  public JLimoPopUpPresenter_Factory(
      Provider<JLimoPopUpContract.View> viewProvider,
      Provider<IRxEventBus> iRxEventBusProvider,
      Provider<ILSApiClient> iLSApiClientProvider) {
    this.viewProvider = viewProvider;
    this.iRxEventBusProvider = iRxEventBusProvider;
    this.iLSApiClientProvider = iLSApiClientProvider;
  }

  @Override
  public JLimoPopUpPresenter get() {
    return provideInstance(viewProvider, iRxEventBusProvider, iLSApiClientProvider);
  }

  public static JLimoPopUpPresenter provideInstance(
      Provider<JLimoPopUpContract.View> viewProvider,
      Provider<IRxEventBus> iRxEventBusProvider,
      Provider<ILSApiClient> iLSApiClientProvider) {
    // The constructor runs first and the fields are set afterwards, so the presenter's injected
    // fields are null until the three calls below run.
    JLimoPopUpPresenter instance = newJLimoPopUpPresenter();
    JLimoPopUpPresenter_MembersInjector.injectView(instance, viewProvider.get());
    JLimoPopUpPresenter_MembersInjector.injectIRxEventBus(instance, iRxEventBusProvider.get());
    JLimoPopUpPresenter_MembersInjector.injectILSApiClient(instance, iLSApiClientProvider.get());
    return instance;
  }

  /**
   * Static creator used in place of the constructor; it only wraps the providers.
   */
  public static JLimoPopUpPresenter_Factory create(
      Provider<JLimoPopUpContract.View> viewProvider,
      Provider<IRxEventBus> iRxEventBusProvider,
      Provider<ILSApiClient> iLSApiClientProvider) {
    return new JLimoPopUpPresenter_Factory(
        viewProvider, iRxEventBusProvider, iLSApiClientProvider);
  }

  public static JLimoPopUpPresenter newJLimoPopUpPresenter() {
    return new JLimoPopUpPresenter();
  }
}
