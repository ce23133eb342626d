/*
 * Dagger module mapping the concrete presenter and the ShuttleJobs activity onto their contract
 * interfaces, one instance each per activity scope.
 */
package com.sellarel.android.driver.activities.shuttlejobs

import com.sellarel.android.driver.di.scopes.ActivityScope
import dagger.Binds
import dagger.Module

@Module
abstract class ShuttleJobModule {

    @ActivityScope
    @Binds
    abstract fun bindShuttleJobPresenter(presenter: ShuttleJobPresenter): ShuttleJobContract.Presenter

    @ActivityScope
    @Binds
    abstract fun bindShuttleJobView(
        shuttleJobs: ShuttleJobs
    ):ShuttleJobContract.View

}
