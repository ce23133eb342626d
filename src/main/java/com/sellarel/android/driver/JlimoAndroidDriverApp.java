/*
 * Application class that wires dependency injection and startup services. onCreate registers
 * lifecycle callbacks, injects the three dispatching injectors through the Dagger component, then
 * initializes Firebase and analytics. activityInjector, workerInjector and serviceInjector hand
 * those injectors out so activities, workers and services can be injected.
 */
package com.sellarel.android.driver;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.Context;
import android.util.Log;

import androidx.multidex.MultiDex;
import androidx.work.Worker;

import com.google.firebase.FirebaseApp;
import com.google.firebase.messaging.FirebaseMessaging;
import com.sellarel.android.driver.di.DaggerApplicationComponent;
import com.sellarel.android.driver.di.workmanager.HasWorkerInjector;
import com.sellarel.android.driver.utils.AnalyticUtils;

import dagger.android.AndroidInjector;
import dagger.android.DispatchingAndroidInjector;
import dagger.android.HasActivityInjector;
import dagger.android.HasServiceInjector;

import javax.inject.Inject;

public class JlimoAndroidDriverApp extends Application
        implements HasActivityInjector, HasWorkerInjector, HasServiceInjector {

    public static String TAG = "JlimoAndroidDriver App";

    @Inject
    DispatchingAndroidInjector<Activity> dispatchingAndroidInjector;

    @Inject
    DispatchingAndroidInjector<Worker> dispatchAndroidWorkerInjection;

    @Inject
    DispatchingAndroidInjector<Service> dispatchingAndroidService;




    @Override
    public void onCreate() {
        // Registered before super.onCreate, so the callbacks are in place before any activity is
        // created.
        registerActivityLifecycleCallbacks(ApplicationLifecycleManager.getInstance());

        Log.i(TAG, "onCreate was called");
        super.onCreate();

        // Fills the three @Inject fields; until this runs, the injector getters return null.
        DaggerApplicationComponent.builder()
                .buildApplication(this)
                .build()
                .inject(this);

        // Runs after injection; Firebase is initialized by hand here, before its first use.
        initFirebase();

        AnalyticUtils.init();


    }//onCreate

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Runs before onCreate, so classes in secondary dex files can load during startup.
        MultiDex.install(this);
    }

    private void initFirebase(){
        // manually initialize Firebase
        FirebaseApp.initializeApp(this );

        FirebaseMessaging instanceFirebaseMsg=FirebaseMessaging.getInstance();
        // Lets Firebase Messaging create its token automatically instead of waiting for an
        // explicit request.
        instanceFirebaseMsg.setAutoInitEnabled(true);



    } //initFirebase

    @Override
    public void onTerminate() {
        Log.e(TAG, "onTerminate()");
        super.onTerminate();
    }

    @Override
    public AndroidInjector<Activity> activityInjector() {
        return dispatchingAndroidInjector;
    }

    @Override
    public AndroidInjector<Worker> workerInjector() {
        return dispatchAndroidWorkerInjection;
    }

    @Override
    public AndroidInjector<Service> serviceInjector() {
        return dispatchingAndroidService;
    }

}
