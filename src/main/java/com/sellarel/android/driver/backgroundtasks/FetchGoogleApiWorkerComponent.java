/*
 * Dagger subcomponent that injects members into FetchGoogleApiWorker, with a builder seeded by the
 * worker instance.
 */
package com.sellarel.android.driver.backgroundtasks;

import dagger.Subcomponent;
import dagger.android.AndroidInjector;

@Subcomponent
public interface FetchGoogleApiWorkerComponent extends AndroidInjector<FetchGoogleApiWorker> {

    @Subcomponent.Builder
    abstract class Builder extends AndroidInjector.Builder<FetchGoogleApiWorker> {}
}
