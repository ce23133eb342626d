/*
 * Dagger subcomponent scoped to one NamePlacard activity and built from NamePlaceCardModule; its
 * builder is seeded with the activity instance, and the resulting injector fills the activity's
 * fields when AndroidInjection.inject runs.
 */
package com.sellarel.android.driver.activities;

import com.sellarel.android.driver.di.scopes.ActivityScope;

import dagger.Subcomponent;
import dagger.android.AndroidInjector;

@ActivityScope
@Subcomponent(modules = {NamePlaceCardModule.class})
public interface NamePlaceCardComponent extends AndroidInjector<NamePlacard> {


    @Subcomponent.Builder
    abstract class Builder extends AndroidInjector.Builder<NamePlacard> {
    }
}
