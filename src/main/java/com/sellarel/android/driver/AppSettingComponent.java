/*
 * Dagger subcomponent in activity scope that injects the AppSettings activity using the bindings
 * from AppSettingModule.
 */
package com.sellarel.android.driver;

import com.sellarel.android.driver.di.scopes.ActivityScope;

import dagger.Subcomponent;
import dagger.android.AndroidInjector;

@ActivityScope
@Subcomponent(modules = AppSettingModule.class)
public interface AppSettingComponent extends AndroidInjector<AppSettings> {

    @Subcomponent.Builder
    abstract class Builder extends AndroidInjector.Builder<AppSettings> {
    }

}
