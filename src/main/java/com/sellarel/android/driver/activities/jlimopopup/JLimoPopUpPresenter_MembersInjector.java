/*
 * Assigns the presenter's three injected fields from providers, either all at once through
 * injectMembers or one at a time through the static inject methods that the factory calls. The
 * static setters write the package-private fields directly, so the presenter cannot make those
 * fields private. No value is checked; whatever each provider returns is stored as is.
 */
package com.sellarel.android.driver.activities.jlimopopup;

import com.sellarel.android.driver.data.remote.ILSApiClient;
import com.sellarel.android.driver.utils.rxeventbus.IRxEventBus;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class JLimoPopUpPresenter_MembersInjector implements MembersInjector<JLimoPopUpPresenter> {
  private final Provider<JLimoPopUpContract.View> viewProvider;

  private final Provider<IRxEventBus> iRxEventBusProvider;

  private final Provider<ILSApiClient> iLSApiClientProvider;

  public JLimoPopUpPresenter_MembersInjector(
      Provider<JLimoPopUpContract.View> viewProvider,
      Provider<IRxEventBus> iRxEventBusProvider,
      Provider<ILSApiClient> iLSApiClientProvider) {
    this.viewProvider = viewProvider;
    this.iRxEventBusProvider = iRxEventBusProvider;
    this.iLSApiClientProvider = iLSApiClientProvider;
  }

  public static MembersInjector<JLimoPopUpPresenter> create(
      Provider<JLimoPopUpContract.View> viewProvider,
      Provider<IRxEventBus> iRxEventBusProvider,
      Provider<ILSApiClient> iLSApiClientProvider) {
    return new JLimoPopUpPresenter_MembersInjector(
        viewProvider, iRxEventBusProvider, iLSApiClientProvider);
  }

  @Override
  public void injectMembers(JLimoPopUpPresenter instance) {
    // Every injectMembers call asks each provider again, so a provider that returns new objects
    // gives each instance its own.
    injectView(instance, viewProvider.get());
    injectIRxEventBus(instance, iRxEventBusProvider.get());
    injectILSApiClient(instance, iLSApiClientProvider.get());
  }

  public static void injectView(JLimoPopUpPresenter instance, JLimoPopUpContract.View view) {
    instance.view = view;
  }

  public static void injectIRxEventBus(JLimoPopUpPresenter instance, IRxEventBus iRxEventBus) {
    instance.iRxEventBus = iRxEventBus;
  }

  public static void injectILSApiClient(JLimoPopUpPresenter instance, ILSApiClient ILSApiClient) {
    instance.ILSApiClient = ILSApiClient;
  }
}
