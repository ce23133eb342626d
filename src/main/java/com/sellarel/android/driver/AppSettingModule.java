/*
 * Dagger module that, within the activity scope, binds AppSettingPresenter as the contract's
 * Presenter and the AppSettings activity itself as its View.
 */
package com.sellarel.android.driver;

import com.sellarel.android.driver.di.scopes.ActivityScope;

import dagger.Binds;

@dagger.Module
public abstract class AppSettingModule {

    @ActivityScope
    @Binds
    abstract AppSettingContract.Presenter bindPresenterForAppSettingPresenter(AppSettingPresenter appSettingPresenter);

    @ActivityScope
    @Binds
    abstract AppSettingContract.View bindViewForAppSetting(AppSettings appSettings);


}
