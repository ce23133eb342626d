/*
 * Sets the window activity's package-private presenter field from its provider, either through
 * injectMembers or through the static injectPresenter. The provider is asked once per
 * injectMembers call, and the field is written without any check.
 */
package com.sellarel.android.driver.activities.jlimopopup;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class JLimoPopUpWindow_MembersInjector implements MembersInjector<JLimoPopUpWindow> {
  private final Provider<JLimoPopUpContract.Presenter> presenterProvider;

  public JLimoPopUpWindow_MembersInjector(Provider<JLimoPopUpContract.Presenter> presenterProvider) {
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<JLimoPopUpWindow> create(
      Provider<JLimoPopUpContract.Presenter> presenterProvider) {
    return new JLimoPopUpWindow_MembersInjector(presenterProvider);
  }

  @Override
  public void injectMembers(JLimoPopUpWindow instance) {
    injectPresenter(instance, presenterProvider.get());
  }

  public static void injectPresenter(
      JLimoPopUpWindow instance, JLimoPopUpContract.Presenter presenter) {
    instance.presenter = presenter;
  }
}
