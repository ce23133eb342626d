/*
 * A Dagger subcomponent that injects LsMap using LsMapModule's bindings, scoped to each activity
 * instance.
 */
package com.sellarel.android.driver.activities.map

import com.sellarel.android.driver.di.scopes.ActivityScope

import dagger.Subcomponent
import dagger.android.AndroidInjector

@ActivityScope
@Subcomponent(modules = [LsMapModule::class])
interface LsMapComponent : AndroidInjector<LsMap> {
    @Subcomponent.Builder
    abstract class Builder : AndroidInjector.Builder<LsMap>()
}
