/*
 * Contract for an Application that hands out the injector used to inject Worker instances.
 */
package com.sellarel.android.driver.di.workmanager;

import androidx.work.Worker;

import dagger.android.AndroidInjector;

public interface HasWorkerInjector {

    AndroidInjector<Worker> workerInjector();
}
