/*
 * Dagger factory for LocationManagerListener. get() builds a new instance from the Context its
 * provider supplies, and create() wraps such a provider. newLocationManagerListener builds an
 * instance straight from a Context.
 */
package com.sellarel.android.driver.gps.utils;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class LocationManagerListener_Factory implements Factory<LocationManagerListener> {
    private final Provider<Context> contextProvider;

    public LocationManagerListener_Factory(Provider<Context> contextProvider) {
        this.contextProvider = contextProvider;
    }

    @Override
    public LocationManagerListener get() {
        // No caching here, so each get() call returns a distinct LocationManagerListener with its
        // own listener state.
        return provideInstance(contextProvider);
    }

    public static LocationManagerListener provideInstance(Provider<Context> contextProvider) {
        return new LocationManagerListener(contextProvider.get());
    }

    public static LocationManagerListener_Factory create(Provider<Context> contextProvider) {
        return new LocationManagerListener_Factory(contextProvider);
    }

    public static LocationManagerListener newLocationManagerListener(Context context) {
        return new LocationManagerListener(context);
    }
}
