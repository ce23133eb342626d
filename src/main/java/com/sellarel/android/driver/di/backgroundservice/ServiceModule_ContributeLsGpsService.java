/*
 * Declares the injector subcomponent for LsGpsService and contributes its builder, as an
 * AndroidInjector factory for Service types, to the map that Dagger Android uses to inject
 * services.
 */
package com.sellarel.android.driver.di.backgroundservice;

import android.app.Service;

import com.sellarel.android.driver.di.scopes.ServiceKey;
import com.sellarel.android.driver.newgps.service.LsGpsService;

import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.IntoMap;

@Module(
  subcomponents = ServiceModule_ContributeLsGpsService.LsGpsServiceSubcomponent.class
)
public abstract class ServiceModule_ContributeLsGpsService {
  private ServiceModule_ContributeLsGpsService() {}

  @Binds
  @IntoMap
  abstract AndroidInjector.Factory<? extends Service> bindAndroidInjectorFactory(LsGpsServiceSubcomponent.Builder builder);

  @Subcomponent
  @ServiceKey
  public interface LsGpsServiceSubcomponent extends AndroidInjector<LsGpsService> {
    /**
     * Empty builder body: Dagger generates the implementation that takes the service instance and
     * builds the subcomponent.
     */
    abstract class Builder extends AndroidInjector.Builder<LsGpsService> {
    }
  }
}
