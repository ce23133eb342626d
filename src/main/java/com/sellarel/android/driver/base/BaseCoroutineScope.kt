/*
 * Base scope whose coroutines run on the IO dispatcher under one job per instance, and whose
 * subclasses must supply an exception handler.
 */
package com.sellarel.android.driver.base

import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CompletableJob
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job

abstract class BaseCoroutineScope : CoroutineScope {
    private val job: CompletableJob = Job()
    abstract val handler: CoroutineExceptionHandler

    override val coroutineContext: CoroutineContext
        get() {
            // Each read builds a fresh context around the same job, so all coroutines launched
            // from this scope share one parent.
            return job + Dispatchers.IO
        }
}
