/*
 * Builds JLimoJavaScriptInterface objects for Dagger. The Context goes into the constructor, and
 * the other three dependencies are written into fields afterwards by the static setters of
 * JLimoJavaScriptInterface_MembersInjector. create stores the four providers. Each get() asks
 * every provider for a fresh value and builds a new instance, so whether dependencies are shared
 * depends only on those providers. newJLimoJavaScriptInterface builds an instance from the Context
 * alone and leaves the injected fields unset.
 */
package com.sellarel.android.driver.javascriptinterface;

import android.content.Context;

import com.sellarel.android.driver.alerts.utils.IDeviceRegistration;
import com.sellarel.android.driver.alerts.utils.IDriverMsg;
import com.sellarel.android.driver.gochip.IGoChipSwipe;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class JLimoJavaScriptInterface_Factory implements Factory<JLimoJavaScriptInterface> {
  private final Provider<Context> contextProvider;

  private final Provider<IGoChipSwipe> iGoChipSwipeProvider;

  private final Provider<IDriverMsg> iDriverMsgProvider;

  private final Provider<IDeviceRegistration> deviceRegProvider;

  public JLimoJavaScriptInterface_Factory(
      Provider<Context> contextProvider,
      Provider<IGoChipSwipe> iGoChipSwipeProvider,
      Provider<IDriverMsg> iDriverMsgProvider,
      Provider<IDeviceRegistration> deviceRegProvider) {
    this.contextProvider = contextProvider;
    this.iGoChipSwipeProvider = iGoChipSwipeProvider;
    this.iDriverMsgProvider = iDriverMsgProvider;
    this.deviceRegProvider = deviceRegProvider;
  }

  @Override
  public JLimoJavaScriptInterface get() {
    return provideInstance(contextProvider, iGoChipSwipeProvider, iDriverMsgProvider, deviceRegProvider);
  }

  public static JLimoJavaScriptInterface provideInstance(
      Provider<Context> contextProvider,
      Provider<IGoChipSwipe> iGoChipSwipeProvider,
      Provider<IDriverMsg> iDriverMsgProvider,
      Provider<IDeviceRegistration> deviceRegProvider) {
    // Construction must come first because the setters write into the fields of an object that
    // already exists; the three injections have no dependency on each other's order.
    JLimoJavaScriptInterface instance = new JLimoJavaScriptInterface(contextProvider.get());
    JLimoJavaScriptInterface_MembersInjector.injectIGoChipSwipe(instance, iGoChipSwipeProvider.get());
    JLimoJavaScriptInterface_MembersInjector.injectIDriverMsg(instance, iDriverMsgProvider.get());
    JLimoJavaScriptInterface_MembersInjector.injectDeviceReg(instance, deviceRegProvider.get());
    return instance;
  }

  public static JLimoJavaScriptInterface_Factory create(
      Provider<Context> contextProvider,
      Provider<IGoChipSwipe> iGoChipSwipeProvider,
      Provider<IDriverMsg> iDriverMsgProvider,
      Provider<IDeviceRegistration> deviceRegProvider) {
    return new JLimoJavaScriptInterface_Factory(contextProvider, iGoChipSwipeProvider, iDriverMsgProvider, deviceRegProvider);
  }

  /**
   * The three fields stay unset here, so the caller must inject them, for example with
   * JLimoJavaScriptInterface_MembersInjector.injectMembers, before anything reads them.
   */
  public static JLimoJavaScriptInterface newJLimoJavaScriptInterface(Context context) {
    return new JLimoJavaScriptInterface(context);
  }
}
