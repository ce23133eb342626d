package com.sellarel.android.driver;

import com.sellarel.android.driver.di.scopes.ActivityScope;

import dagger.Subcomponent;
import dagger.android.AndroidInjector;

/**
 * Activity-scoped subcomponent that injects Main using the bindings in MainModule.
 */
@ActivityScope
@Subcomponent(modules = MainModule.class)
public interface MainComponent  extends AndroidInjector<Main> {  //AndroidInjector is part of Dagger

    /**
     * Lets dagger-android build a new component for each Main instance.
     */
    @Subcomponent.Builder
    abstract class Builder extends AndroidInjector.Builder<Main> {}  //Builder for MainComponent


}//MainComponent
