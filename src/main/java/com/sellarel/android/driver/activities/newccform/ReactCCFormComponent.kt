/*
 * Dagger subcomponent that injects ReactCCForm activities, scoped per activity and built through
 * the AndroidInjector builder.
 */
package com.sellarel.android.driver.activities.newccform

import com.sellarel.android.driver.di.scopes.ActivityScope
import dagger.Subcomponent
import dagger.android.AndroidInjector

@Subcomponent
@ActivityScope
interface ReactCCFormComponent: AndroidInjector<ReactCCForm> {

    @Subcomponent.Builder
    abstract class Builder:  AndroidInjector.Builder<ReactCCForm>()

}
