/*
 * Binds LsMapPresenter and the LsMap activity to their contract interfaces, so each resolves to
 * one instance per activity scope.
 */
package com.sellarel.android.driver.activities.map

import com.sellarel.android.driver.di.scopes.ActivityScope

import dagger.Binds
import dagger.Module

@Module
abstract class LsMapModule {
    @ActivityScope
    @Binds
    abstract fun bindLsMapPresenter(lsMapPresenter: LsMapPresenter): LsMapContract.Presenter

    @ActivityScope
    @Binds
    abstract fun bindLsMapView(lsMap: LsMap): LsMapContract.View
}
