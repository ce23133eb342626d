/*
 * Creates the Dagger Android injector for JLimoBroadcastReceiver: a subcomponent for the receiver
 * is installed and its builder is bound into the map of BroadcastReceiver injector factories,
 * which is kept apart from the Service map used for the background services.
 */
package com.sellarel.android.driver.di.networking;

import android.content.BroadcastReceiver;

import com.sellarel.android.driver.broadcast.JLimoBroadcastReceiver;

import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.IntoMap;

@Module(
  subcomponents = BuiltInApiModules_ProvideBroadcastReceiver.JLimoBroadcastReceiverSubcomponent.class
)
public abstract class BuiltInApiModules_ProvideBroadcastReceiver {
  private BuiltInApiModules_ProvideBroadcastReceiver() {}

  @Binds
  @IntoMap
  abstract AndroidInjector.Factory<? extends BroadcastReceiver> bindAndroidInjectorFactory(JLimoBroadcastReceiverSubcomponent.Builder builder);

  /**
   * Carries no scope annotation, unlike the service subcomponents, so nothing inside it can be
   * scoped.
   */
  @Subcomponent
  public interface JLimoBroadcastReceiverSubcomponent extends AndroidInjector<JLimoBroadcastReceiver> {
    abstract class Builder extends AndroidInjector.Builder<JLimoBroadcastReceiver> {
    }
  }
}
