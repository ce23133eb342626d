/*
 * Sets up injection for FusedLocationService the same way: a subcomponent scoped with ServiceKey
 * is declared for the service, and its builder is bound into the multibound map of Service
 * injector factories.
 */
package com.sellarel.android.driver.di.backgroundservice;

import android.app.Service;

import com.sellarel.android.driver.di.scopes.ServiceKey;
import com.sellarel.android.driver.gps.FusedLocationService;

import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.IntoMap;

@Module(
  subcomponents = ServiceModule_ContributeLocationUpdateService.FusedLocationServiceSubcomponent.class
)
public abstract class ServiceModule_ContributeLocationUpdateService {
  /**
   * Private constructor; the class exists only to carry Dagger declarations and is never
   * instantiated.
   */
  private ServiceModule_ContributeLocationUpdateService() {}

  @Binds
  @IntoMap
  abstract AndroidInjector.Factory<? extends Service> bindAndroidInjectorFactory(FusedLocationServiceSubcomponent.Builder builder);

  @Subcomponent
  @ServiceKey
  public interface FusedLocationServiceSubcomponent extends AndroidInjector<FusedLocationService> {
    abstract class Builder extends AndroidInjector.Builder<FusedLocationService> {
    }
  }
}
