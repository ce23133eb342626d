/*
 * Dagger subcomponent that injects a Campaign activity from CampaignModule, sharing ActivityScope
 * bindings for that one activity.
 */
package com.sellarel.android.driver.activities.campaign;

import com.sellarel.android.driver.di.scopes.ActivityScope;

import dagger.Subcomponent;
import dagger.android.AndroidInjector;

@ActivityScope
@Subcomponent(modules = {CampaignModule.class})
public interface CampaignComponent extends AndroidInjector<Campaign> {

    @Subcomponent.Builder
    abstract class Builder extends AndroidInjector.Builder<Campaign> {
    }
}
