/*
 * Fills the three non-constructor dependencies of an existing JLimoJavaScriptInterface by
 * assigning its fields directly, so those fields must be visible from this package. injectMembers
 * takes one value from each provider and applies the static setters. The Factory calls the same
 * setters right after construction. No null check or already-set check is made, so a second call
 * replaces the earlier values.
 */
package com.sellarel.android.driver.javascriptinterface;

import com.sellarel.android.driver.alerts.utils.IDeviceRegistration;
import com.sellarel.android.driver.alerts.utils.IDriverMsg;
import com.sellarel.android.driver.gochip.IGoChipSwipe;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class JLimoJavaScriptInterface_MembersInjector implements MembersInjector<JLimoJavaScriptInterface> {
  private final Provider<IGoChipSwipe> iGoChipSwipeProvider;

  private final Provider<IDriverMsg> iDriverMsgProvider;

  private final Provider<IDeviceRegistration> deviceRegProvider;

  public JLimoJavaScriptInterface_MembersInjector(
      Provider<IGoChipSwipe> iGoChipSwipeProvider,
      Provider<IDriverMsg> iDriverMsgProvider,
      Provider<IDeviceRegistration> deviceRegProvider) {
    this.iGoChipSwipeProvider = iGoChipSwipeProvider;
    this.iDriverMsgProvider = iDriverMsgProvider;
    this.deviceRegProvider = deviceRegProvider;
  }

  public static MembersInjector<JLimoJavaScriptInterface> create(
      Provider<IGoChipSwipe> iGoChipSwipeProvider,
      Provider<IDriverMsg> iDriverMsgProvider,
      Provider<IDeviceRegistration> deviceRegProvider) {
    return new JLimoJavaScriptInterface_MembersInjector(iGoChipSwipeProvider, iDriverMsgProvider, deviceRegProvider);
  }

  /**
   * Each call gets new values from the providers. The Context is left alone because it is only
   * passed through the constructor.
   */
  @Override
  public void injectMembers(JLimoJavaScriptInterface instance) {
    injectIGoChipSwipe(instance, iGoChipSwipeProvider.get());
    injectIDriverMsg(instance, iDriverMsgProvider.get());
    injectDeviceReg(instance, deviceRegProvider.get());
  }

  public static void injectIGoChipSwipe(JLimoJavaScriptInterface instance, IGoChipSwipe iGoChipSwipe) {
    instance.iGoChipSwipe = iGoChipSwipe;
  }

  public static void injectIDriverMsg(JLimoJavaScriptInterface instance, IDriverMsg iDriverMsg) {
    instance.iDriverMsg = iDriverMsg;
  }

  public static void injectDeviceReg(JLimoJavaScriptInterface instance, IDeviceRegistration deviceReg) {
    instance.deviceReg = deviceReg;
  }
}
