/*
 * Supplies the app graph with a Gson and a Retrofit, each scoped as a singleton. The Retrofit
 * provider consumes that same Gson plus a string bound under the name base_url, so both must exist
 * in the component.
 */
package com.sellarel.android.driver.di.networking;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sellarel.android.driver.data.instancecreator.TrafficCellAdapterFactory;
import com.sellarel.api.obj.geo.ITrafficCell;

import dagger.Module;
import dagger.Provides;

import javax.inject.Named;
import javax.inject.Singleton;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Retrofit for the REST services: Gson bodies (traffic cells through TrafficCellAdapterFactory)
 * and Rx calls.
 */
@Module
public abstract class JlimoRetroServiceModule {

    @Provides
    @Singleton
    public static Gson provideGson() {
        // Gson cannot construct an interface type on its own, so fields typed ITrafficCell need
        // this registration to be read from response bodies.
        return new GsonBuilder()
                .registerTypeAdapter(ITrafficCell.class, new TrafficCellAdapterFactory())
                .create();
    }

    @Provides
    @Singleton
    static Retrofit provideRetrofit(Gson gson, @Named("base_url") String baseUrl) {
        // Retrofit requires a base URL, and baseUrl rejects one whose path does not end in a
        // slash. The RxJava2 adapter lets service methods return Rx types.
        return new Retrofit.Builder()
                .baseUrl(baseUrl)
                .addConverterFactory(GsonConverterFactory.create(gson))
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build();
    }
}
