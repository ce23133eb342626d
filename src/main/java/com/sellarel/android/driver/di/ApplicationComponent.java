/*
 * Root singleton graph of the app: it joins the listed modules, takes the application object
 * through its Builder and fills that application's own injected fields.
 */
package com.sellarel.android.driver.di;

import com.sellarel.android.driver.JlimoAndroidDriverApp;
import com.sellarel.android.driver.di.backgroundservice.ServiceModule;
import com.sellarel.android.driver.di.networking.BuiltInApiModules;
import com.sellarel.android.driver.di.networking.JlimoRetroServiceModule;
import com.sellarel.android.driver.di.workmanager.WorkerInjectionModule;
import com.sellarel.android.driver.di.workmanager.WorkerModule;

import dagger.BindsInstance;
import dagger.Component;
import dagger.android.AndroidInjectionModule;

import javax.inject.Singleton;

@Singleton
@Component(modules = {
        AndroidInjectionModule.class,
        ApplicationModule.class,
        ActivityModule.class,
        JlimoRetroServiceModule.class,
        WorkerInjectionModule.class,
        WorkerModule.class,
        ServiceModule.class,
        BuiltInApiModules.class
})
public interface ApplicationComponent {

    @Component.Builder
    interface Builder {
        @BindsInstance
        Builder buildApplication(JlimoAndroidDriverApp application);

        ApplicationComponent build();
    }

    // Fills the application's @Inject members from this graph, so it can only run on a component
    // returned by build().
    void inject(JlimoAndroidDriverApp application);
}
