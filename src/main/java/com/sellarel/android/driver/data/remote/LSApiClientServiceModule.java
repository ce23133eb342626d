/*
 * Dagger module that turns the shared Retrofit instance into the two API interfaces. @Singleton
 * makes each component build one proxy per interface and reuse it.
 */
package com.sellarel.android.driver.data.remote;

import dagger.Module;
import dagger.Provides;

import javax.inject.Singleton;

import retrofit2.Retrofit;

@Module
public abstract class LSApiClientServiceModule {
    @Provides
    @Singleton
    static ILSApiClient provideReportBadEtaService(Retrofit retrofit) {
        return retrofit.create(ILSApiClient.class);
    }

    @Provides
    @Singleton
    static ILsTestGpsClient provideTestGpsService(Retrofit retrofit) {
        return retrofit.create(ILsTestGpsClient.class);
    }

}
