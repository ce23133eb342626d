/*
 * Dagger subcomponent that injects RefreshOnDemandWorker's members, created through the
 * AndroidInjector builder declared here.
 */
package com.sellarel.android.driver.backgroundtasks

import dagger.Subcomponent
import dagger.android.AndroidInjector

@Subcomponent
interface RefreshOnDemandWorkerComponent : AndroidInjector<RefreshOnDemandWorker> {
  @Subcomponent.Builder
  abstract class Builder : AndroidInjector.Builder<RefreshOnDemandWorker>()
}
