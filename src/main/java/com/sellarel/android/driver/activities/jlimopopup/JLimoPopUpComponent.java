/*
 * Declares the activity-scoped Dagger subcomponent that injects a JLimoPopUpWindow with the
 * bindings from JLimoPopUpModule, built through the dagger-android injector builder.
 */
package com.sellarel.android.driver.activities.jlimopopup;

import com.sellarel.android.driver.di.scopes.ActivityScope;

import dagger.Subcomponent;
import dagger.android.AndroidInjector;

@ActivityScope
@Subcomponent(modules = JLimoPopUpModule.class)
public interface JLimoPopUpComponent extends AndroidInjector<JLimoPopUpWindow> {

    @Subcomponent.Builder
    abstract class Builder extends AndroidInjector.Builder<JLimoPopUpWindow> {}
}
