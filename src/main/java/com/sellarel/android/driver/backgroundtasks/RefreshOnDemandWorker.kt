/*
 * Runs as a WorkManager job that refreshes credentials through GoogleApiKeyProvider. doWork
 * injects the provider field, then calls refreshCredentials. On success it returns output data
 * with a message under the key "workerMessage". An exception from the refresh becomes a failure
 * result with no output.
 */
package com.sellarel.android.driver.backgroundtasks

import android.content.Context
import androidx.work.Data
import androidx.work.ListenableWorker
import androidx.work.Worker
import androidx.work.WorkerParameters
import com.sellarel.android.driver.di.workmanager.WorkerInjection
import com.sellarel.android.driver.googleapikey.GoogleApiKeyProvider
import javax.inject.Inject

class RefreshOnDemandWorker @Inject constructor(private val context: Context,
                                                private val workerParameters: WorkerParameters)
                                               : Worker(context, workerParameters) {
    // This field will be injected at WorkerInjection.inject
  @Inject
  lateinit var iGoogleApiKeyProvider: GoogleApiKeyProvider

  override fun doWork(): Result {

    // This runs outside the try block, so the lateinit provider is set before use, but an
    // exception thrown here does not become Result.failure.
    WorkerInjection.inject(this)

    return try {

      iGoogleApiKeyProvider.refreshCredentials(context)
      Result.success(createOutputData("Fetch success"))

    } catch (e: Exception) {
      val msg = e.localizedMessage
      Result.failure()
    }
  }

  private fun createOutputData(message: String): Data {
    return Data.Builder().putString("workerMessage", message).build()
  }
}
