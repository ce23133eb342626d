/*
 * Binds the contract interfaces for the pop-up's activity scope. The View is bound to
 * JLimoPopUpWindow and the Presenter to JLimoPopUpPresenter, so the presenter receives the window
 * as its View.
 */
package com.sellarel.android.driver.activities.jlimopopup;

import com.sellarel.android.driver.di.scopes.ActivityScope;

import dagger.Binds;
import dagger.Module;

@Module
public abstract class JLimoPopUpModule {

    @ActivityScope
    @Binds
    abstract JLimoPopUpContract.View bindViewWithJLimoPopUpWindow(JLimoPopUpWindow jLimoPopUpWindow);

    @ActivityScope
    @Binds
    abstract JLimoPopUpContract.Presenter bindPresenterWithJLimoPopUpPresenter(JLimoPopUpPresenter presenter);
}
