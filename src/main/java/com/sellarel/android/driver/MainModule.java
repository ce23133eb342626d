package com.sellarel.android.driver;

import com.sellarel.android.driver.di.scopes.ActivityScope;

import dagger.Binds;

//Binds: The method signature for a binding method must abide by the following rules:
//1)  The method must be abstract
//Return type: Must be the supertype of the the return type of the parameter.
//Parameter's value must implement the return type of the method

//This is for Main activity
@dagger.Module
public abstract class MainModule {
    @ActivityScope
    @Binds
    abstract MainContract.Presenter providePresenterForMain(MainPresenter presenter);

    /**
     * Main itself is bound as the View, so the presenter can receive it as MainContract.View.
     */
    @ActivityScope
    @Binds
    abstract MainContract.View provideViewForMain(Main main);

}//MainModule
