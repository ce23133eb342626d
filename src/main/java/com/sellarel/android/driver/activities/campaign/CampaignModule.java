/*
 * Binds the campaign View to the Campaign activity itself and the Presenter to CampaignPresenter,
 * once per activity.
 */
package com.sellarel.android.driver.activities.campaign;

import com.sellarel.android.driver.di.scopes.ActivityScope;

import dagger.Binds;

@dagger.Module
public abstract class CampaignModule {

    @Binds
    @ActivityScope
    abstract CampaignContract.View bindCampaignView(Campaign activity);

    @Binds
    @ActivityScope
    abstract CampaignContract.Presenter bindCampaignPresenter(CampaignPresenter presenter);
}
