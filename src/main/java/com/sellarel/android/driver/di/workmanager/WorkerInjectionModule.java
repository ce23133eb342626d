/*
 * Declares the map from Worker class to injector factory as a multibinding, so Dagger can resolve
 * the map even when no module contributes an entry.
 */
package com.sellarel.android.driver.di.workmanager;

import androidx.work.Worker;

import dagger.Module;
import dagger.android.AndroidInjector;
import dagger.multibindings.Multibinds;

import java.util.Map;

@Module
public abstract class WorkerInjectionModule {

    @Multibinds
    abstract Map<Class<? extends Worker>, AndroidInjector.Factory<? extends Worker>> workerInjectionFactory();
}
