/*
 * Dagger subcomponent that injects GoChipSignature using GoChipSignatureModule; its ActivityScope
 * bindings give one presenter per component, and so per injected activity.
 */
package com.sellarel.android.driver.activities.gochipsignature;

import com.sellarel.android.driver.di.scopes.ActivityScope;

import dagger.Subcomponent;
import dagger.android.AndroidInjector;

@ActivityScope
@Subcomponent(modules = GoChipSignatureModule.class)
public interface GoChipSignatureComponent extends AndroidInjector<GoChipSignature>{

    @Subcomponent.Builder
    abstract class Builder extends AndroidInjector.Builder<GoChipSignature> {}
}
