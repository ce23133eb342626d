/*
 * Registers a per-screen injector factory with Dagger's Android injection so that each listed
 * Activity screen is injected by its own subcomponent. The module declares each subcomponent as a
 * child of whichever component installs it. Each abstract method puts that subcomponent's Builder
 * into a multibound map of AndroidInjector factories, and an injector is taken from that map when
 * an Activity asks to be injected.
 */
package com.sellarel.android.driver.di;

import android.app.Activity;

import com.sellarel.android.driver.AppSettingComponent;
import com.sellarel.android.driver.MainComponent;
import com.sellarel.android.driver.activities.NamePlaceCardComponent;
import com.sellarel.android.driver.activities.campaign.CampaignComponent;
import com.sellarel.android.driver.activities.gochipsignature.GoChipSignatureComponent;
import com.sellarel.android.driver.activities.jlimopopup.JLimoPopUpComponent;
import com.sellarel.android.driver.activities.map.LsMapComponent;
import com.sellarel.android.driver.activities.newccform.ReactCCFormComponent;
import com.sellarel.android.driver.activities.permission.PermissionComponent;
import com.sellarel.android.driver.activities.shuttlejobs.ShuttleJobComponent;

import dagger.Binds;
import dagger.Module;
import dagger.android.AndroidInjector;
import dagger.multibindings.IntoMap;

/**
 * Listing a subcomponent here is what makes its Builder available as a binding; a Builder bound
 * below without its subcomponent in this list would have nothing to build it.
 */
@Module(subcomponents = {
        MainComponent.class,
        NamePlaceCardComponent.class,
        AppSettingComponent.class,
        JLimoPopUpComponent.class,
        GoChipSignatureComponent.class,
        CampaignComponent.class,
        ShuttleJobComponent.class,
        LsMapComponent.class,
        PermissionComponent.class,
        ReactCCFormComponent.class
})
public abstract class ActivityModule {

    // @Binds only aliases a type to one of its supertypes, so each Builder must be a subtype of
    // AndroidInjector.Factory; @IntoMap adds it as one entry of the shared map rather than as a
    // standalone binding.
    @Binds
    @IntoMap
    abstract AndroidInjector.Factory<? extends Activity> bindAndroidInjectorForMain(MainComponent.Builder builder);

    @Binds
    @IntoMap
    abstract AndroidInjector.Factory<? extends Activity> bindAndroidInjectorForNamePlace(NamePlaceCardComponent.Builder builder);

    @Binds
    @IntoMap
    abstract AndroidInjector.Factory<? extends Activity> bindAndroidInjectorForAppSetting(AppSettingComponent.Builder builder);

    @Binds
    @IntoMap
    abstract AndroidInjector.Factory<? extends Activity> bindAndroidInjectorForJLimoPopUpWindow(JLimoPopUpComponent.Builder builder);

    @Binds
    @IntoMap
    abstract AndroidInjector.Factory<? extends Activity> bindAndroidInjectorForGoChipSignature(GoChipSignatureComponent.Builder builder);

    @Binds
    @IntoMap
    abstract AndroidInjector.Factory<? extends Activity> bindAndroidInjectorForCampaign(CampaignComponent.Builder builder);

    @Binds
    @IntoMap
    abstract AndroidInjector.Factory<? extends Activity> bindAndroidInjectorForShuttleJobs(ShuttleJobComponent.Builder builder);

    @Binds
    @IntoMap
    abstract AndroidInjector.Factory<? extends Activity> bindAndroidInjectorForLsMap(LsMapComponent.Builder builder);

    @Binds
    @IntoMap
    abstract AndroidInjector.Factory<? extends Activity> bindsAndroidInjectorForPermissionScreen(PermissionComponent.Builder builder);

    // A new screen needs both an entry in the subcomponents list and a method like this one; with
    // only one of the two, the screen gets no injector factory.
    @Binds
    @IntoMap
    abstract AndroidInjector.Factory<? extends Activity> bindAndroidInjectorForReactCCForm(ReactCCFormComponent.Builder builder);
}
