/*
 * Binds the contract interfaces within the activity scope: Presenter to NamePlaceCardPresenter and
 * View to the NamePlacard instance seeded into the subcomponent, so the presenter's injected view
 * is the same activity that holds the presenter.
 */
package com.sellarel.android.driver.activities;

import com.sellarel.android.driver.di.scopes.ActivityScope;

import dagger.Binds;
import dagger.Module;

@Module
public abstract class NamePlaceCardModule {

    @Binds
    @ActivityScope
    abstract NamePlaceCardContract.Presenter providePresenterForNamePlaceCard(
            NamePlaceCardPresenter presenter);

    @Binds
    @ActivityScope
    abstract NamePlaceCardContract.View provideViewForNamePlaceCard(NamePlacard namePlacard);

}
