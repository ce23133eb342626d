/*
 * Dagger subcomponent, scoped per activity, that injects the ShuttleJobs activity using the
 * bindings in ShuttleJobModule.
 */
package com.sellarel.android.driver.activities.shuttlejobs

import com.sellarel.android.driver.di.scopes.ActivityScope
import dagger.Subcomponent
import dagger.android.AndroidInjector

@ActivityScope
@Subcomponent(modules = [ShuttleJobModule::class])
interface ShuttleJobComponent : AndroidInjector<ShuttleJobs> {

    @Subcomponent.Builder
    abstract class Builder : AndroidInjector.Builder<ShuttleJobs>()

}
