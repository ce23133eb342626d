/*
 * Injects a Worker's dependencies by getting its application context and passing the worker to the
 * injector that context supplies. The context must implement HasWorkerInjector and must return a
 * non-null injector. If either check fails, a RuntimeException or the null check stops the call
 * before anything is injected.
 */
package com.sellarel.android.driver.di.workmanager;

import android.content.Context;

import androidx.work.Worker;

import dagger.android.AndroidInjector;
import dagger.internal.Preconditions;

/**
 * Helper class to automatically inject Workers if their parent Application class implement {@link HasWorkerInjector}.
 */
public class WorkerInjection {

    public static void inject(Worker worker) {
        Preconditions.checkNotNull(worker, "worker");
        Context application = worker.getApplicationContext();

        // Checking before the cast gives an error naming the concrete application class, instead
        // of a bare ClassCastException from the cast below.
        if (!(application instanceof HasWorkerInjector)) {
            throw new RuntimeException(String.format("%s does not implements %s",
                    application.getClass().getCanonicalName(),
                    HasWorkerInjector.class.getCanonicalName()));
        }

        AndroidInjector<Worker> workerInjector =
                ((HasWorkerInjector) application).workerInjector();
        // The format argument puts the application class into the message if the injector comes
        // back null.
        Preconditions.checkNotNull(workerInjector, "%s workerInjector() returned null",
                application.getClass());

        workerInjector.inject(worker);
    }
}
