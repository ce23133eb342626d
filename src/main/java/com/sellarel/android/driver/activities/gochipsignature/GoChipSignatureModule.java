/*
 * Binds GoChipSignature as the View and GoChipSignaturePresenter as the Presenter; ActivityScope
 * keeps one instance of each within a GoChipSignatureComponent.
 */
package com.sellarel.android.driver.activities.gochipsignature;

import com.sellarel.android.driver.di.scopes.ActivityScope;

import dagger.Binds;
import dagger.Module;

@Module
public abstract class GoChipSignatureModule {

    @ActivityScope
    @Binds
    abstract GoChipSignatureContract.View bindGoChipSignatureView(GoChipSignature goChipSignature);

    @ActivityScope
    @Binds
    abstract GoChipSignatureContract.Presenter bindGoChipSignaturePresenter(GoChipSignaturePresenter goChipSignaturePresenter);
}
