/*
 * A Dagger subcomponent that injects PermissionActivity in ActivityScope, using PermissionModule's
 * bindings.
 */
package com.sellarel.android.driver.activities.permission

import com.sellarel.android.driver.di.scopes.ActivityScope
import dagger.Subcomponent
import dagger.android.AndroidInjector

@ActivityScope
@Subcomponent(
    modules = [PermissionModule::class]
)
interface PermissionComponent : AndroidInjector<PermissionActivity> {

    @Subcomponent.Builder
    abstract class Builder : AndroidInjector.Builder<PermissionActivity>()

}
