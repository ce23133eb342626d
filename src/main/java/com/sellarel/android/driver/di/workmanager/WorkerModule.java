/*
 * Registers the two worker subcomponents and puts each one's builder into the map, keyed by Worker
 * class, as an injector factory. Adding a worker needs both a subcomponents entry here and a
 * matching keyed binding. Without the subcomponents entry Dagger has no builder to bind.
 */
package com.sellarel.android.driver.di.workmanager;

import androidx.work.Worker;

import com.sellarel.android.driver.backgroundtasks.FetchGoogleApiWorker;
import com.sellarel.android.driver.backgroundtasks.FetchGoogleApiWorkerComponent;
import com.sellarel.android.driver.backgroundtasks.RefreshOnDemandWorker;
import com.sellarel.android.driver.backgroundtasks.RefreshOnDemandWorkerComponent;
import com.sellarel.android.driver.di.scopes.WorkerScope;

import dagger.Binds;
import dagger.Module;
import dagger.android.AndroidInjector;
import dagger.multibindings.IntoMap;

@Module(subcomponents = {
        FetchGoogleApiWorkerComponent.class,
        RefreshOnDemandWorkerComponent.class,
})
public abstract class WorkerModule {


    // The annotation supplies this entry's map key, FetchGoogleApiWorker. The builder is bound as
    // a factory, so it must implement AndroidInjector.Factory.
    @WorkerScope(FetchGoogleApiWorker.class)
    @Binds
    @IntoMap
    abstract AndroidInjector.Factory<? extends Worker> buildGoogleApiWorkerFactory(FetchGoogleApiWorkerComponent.Builder builder);

    // Same pattern as above, keyed by RefreshOnDemandWorker.
    @WorkerScope(RefreshOnDemandWorker.class)
    @Binds
    @IntoMap
    abstract AndroidInjector.Factory<? extends Worker> builderRefreshOnDemandWorkerFactory(RefreshOnDemandWorkerComponent.Builder builder);
}
