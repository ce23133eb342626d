/*
 * Abstract Dagger module listing three background service types, each through a parameterless
 * abstract method tagged with the ServiceKey scope annotation rather than a binding annotation.
 */
package com.sellarel.android.driver.di.backgroundservice;

import com.sellarel.android.driver.di.scopes.ServiceKey;
import com.sellarel.android.driver.gps.FusedLocationService;
import com.sellarel.android.driver.gps.GPSLoggerService;
import com.sellarel.android.driver.newgps.service.LsGpsService;

import dagger.Module;

@Module
abstract public class ServiceModule {
    @ServiceKey
    abstract GPSLoggerService contributeGpsLoggerService();

    @ServiceKey
    abstract FusedLocationService contributeLocationUpdateService();

    @ServiceKey
    abstract LsGpsService contributeLsGpsService();
}
