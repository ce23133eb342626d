/*
 * WorkManager worker that fetches a Google API key for a company through an injected provider.
 * doWork first injects its dependencies, then reads companyId, companyName and auth from its input
 * data. If any of them is null or empty, it fails without calling the provider. Otherwise it
 * passes them, with the application context, to the provider and returns success carrying a
 * workerMessage output. An exception from the provider is logged and turned into a failure, which
 * WorkManager does not retry.
 */
package com.sellarel.android.driver.backgroundtasks;

import android.content.Context;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.work.Data;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.sellarel.android.driver.di.workmanager.WorkerInjection;
import com.sellarel.android.driver.googleapikey.IGoogleApiKeyProvider;

import io.reactivex.disposables.CompositeDisposable;

import javax.inject.Inject;

public class FetchGoogleApiWorker extends Worker {

    /**
     * Set by member injection, which doWork requests before its first use of the field.
     */
    @Inject
    IGoogleApiKeyProvider iGoogleApiKeyProvider;

    private final CompositeDisposable compositeDisposable = new CompositeDisposable();

    @Inject
    public FetchGoogleApiWorker(
            @NonNull Context context,
            @NonNull WorkerParameters workerParams) {
        super(context, workerParams);
    }


    @NonNull
    @Override
    public Result doWork() {
        // Injection has to run before the provider call below, which dereferences this field.
        WorkerInjection.inject(this);
        String companyIdKey = "companyId";
        String companyId = getInputData().getString(companyIdKey);

        String companyNameKey = "companyName";
        String companyName = getInputData().getString(companyNameKey);

        String authKey = "auth";
        String auth = getInputData().getString(authKey);
        try {
            // All three inputs must be non-null and non-empty; for example, an empty companyName
            // goes straight to failure.
            if (companyId != null && !companyId.isEmpty() && companyName != null && !companyName.isEmpty() && auth != null && !auth.isEmpty()) {

                // Whatever the provider call returns is discarded, and success is reported as soon
                // as it returns without throwing.
                iGoogleApiKeyProvider.getGoogleApiKey(getApplicationContext(), auth, companyName, companyId);
                return Result.success(createOutputData("Fetch success"));
            } else {
                return Result.failure();
            }
        } catch (Exception ex) {
            // The null check keeps a message-less exception from reaching the log call as a null
            // message.
            if (ex.getLocalizedMessage() != null)
                Log.i("Exception: ", ex.getLocalizedMessage());
            return Result.failure();
        }
    }

    @Override
    public void onStopped() {
        super.onStopped();
        compositeDisposable.clear();
    }

    /**
     * Wraps the message under the output key "workerMessage" for observers of the work result.
     */
    private Data createOutputData(String message) {
        return new Data.Builder()
                .putString("workerMessage", message)
                .build();
    }

}
