/*
 * Gives GPSLoggerService its own Dagger Android injector: the module installs a subcomponent for
 * that service and adds the subcomponent's builder to the map of Service injector factories that
 * Dagger Android consults when a service is injected.
 */
package com.sellarel.android.driver.di.backgroundservice;

import android.app.Service;

import com.sellarel.android.driver.di.scopes.ServiceKey;
import com.sellarel.android.driver.gps.GPSLoggerService;

import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.IntoMap;

@Module(
  subcomponents = ServiceModule_ContributeGpsLoggerService.GPSLoggerServiceSubcomponent.class
)
public abstract class ServiceModule_ContributeGpsLoggerService {
  private ServiceModule_ContributeGpsLoggerService() {}

  @Binds
  @IntoMap
  abstract AndroidInjector.Factory<? extends Service> bindAndroidInjectorFactory(GPSLoggerServiceSubcomponent.Builder builder);

  @Subcomponent
  @ServiceKey
  public interface GPSLoggerServiceSubcomponent extends AndroidInjector<GPSLoggerService> {
    abstract class Builder extends AndroidInjector.Builder<GPSLoggerService> {
    }
  }
}
