/*
 * Binds the injected PermissionActivity as PermissionContract.View, with one instance per activity
 * scope.
 */
package com.sellarel.android.driver.activities.permission

import com.sellarel.android.driver.di.scopes.ActivityScope
import dagger.Binds
import dagger.Module

@Module
abstract class PermissionModule {

    @ActivityScope
    @Binds
    abstract fun bindLsMapView(permission: PermissionActivity): PermissionContract.View
}
