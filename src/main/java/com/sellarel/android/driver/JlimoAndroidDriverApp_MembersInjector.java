/*
 * Performs field injection for JlimoAndroidDriverApp. It holds one Provider per dispatching
 * injector, and on injectMembers it pulls a value from each and writes it straight into the app's
 * package-private fields. The static inject methods do the single assignments and can also be
 * called on their own.
 */
package com.sellarel.android.driver;

import android.app.Activity;
import android.app.Service;

import androidx.work.Worker;

import dagger.MembersInjector;
import dagger.android.DispatchingAndroidInjector;

import javax.inject.Provider;

@SuppressWarnings({
        "unchecked",
        "rawtypes"
})
public final class JlimoAndroidDriverApp_MembersInjector implements MembersInjector<JlimoAndroidDriverApp> {
  // Providers are kept rather than values, so each injectMembers call asks them again.
  private final Provider<DispatchingAndroidInjector<Worker>> dispatchAndroidWorkerInjectionProvider;

  private final Provider<DispatchingAndroidInjector<Activity>> dispatchingAndroidInjectorProvider;

  private final Provider<DispatchingAndroidInjector<Service>> dispatchingAndroidServiceProvider;

  public JlimoAndroidDriverApp_MembersInjector(
      Provider<DispatchingAndroidInjector<Worker>> dispatchAndroidWorkerInjectionProvider,
      Provider<DispatchingAndroidInjector<Activity>> dispatchingAndroidInjectorProvider,
      Provider<DispatchingAndroidInjector<Service>> dispatchingAndroidServiceProvider) {
    this.dispatchAndroidWorkerInjectionProvider = dispatchAndroidWorkerInjectionProvider;
    this.dispatchingAndroidInjectorProvider = dispatchingAndroidInjectorProvider;
    this.dispatchingAndroidServiceProvider = dispatchingAndroidServiceProvider;
  }

  // Static factory equal to the constructor; its argument order is worker, activity, service,
  // which differs from the field order in the app class.
  public static MembersInjector<JlimoAndroidDriverApp> create(
      Provider<DispatchingAndroidInjector<Worker>> dispatchAndroidWorkerInjectionProvider,
      Provider<DispatchingAndroidInjector<Activity>> dispatchingAndroidInjectorProvider,
      Provider<DispatchingAndroidInjector<Service>> dispatchingAndroidServiceProvider) {
    return new JlimoAndroidDriverApp_MembersInjector(dispatchAndroidWorkerInjectionProvider, dispatchingAndroidInjectorProvider, dispatchingAndroidServiceProvider);
  }

  @Override
  public void injectMembers(JlimoAndroidDriverApp instance) {
    // Assigns the worker, activity and service injectors in that order; each get() runs at
    // injection time, so a provider that throws leaves the earlier fields already set.
    injectDispatchAndroidWorkerInjection(instance, dispatchAndroidWorkerInjectionProvider.get());
    injectDispatchingAndroidInjector(instance, dispatchingAndroidInjectorProvider.get());
    injectDispatchingAndroidService(instance, dispatchingAndroidServiceProvider.get());
  }

  public static void injectDispatchAndroidWorkerInjection(JlimoAndroidDriverApp instance,
      DispatchingAndroidInjector<Worker> dispatchAndroidWorkerInjection) {
    // Writes the field directly, which compiles only while this class shares
    // JlimoAndroidDriverApp's package and the field stays non-private.
    instance.dispatchAndroidWorkerInjection = dispatchAndroidWorkerInjection;
  }

  public static void injectDispatchingAndroidInjector(JlimoAndroidDriverApp instance,
      DispatchingAndroidInjector<Activity> dispatchingAndroidInjector) {
    instance.dispatchingAndroidInjector = dispatchingAndroidInjector;
  }

  public static void injectDispatchingAndroidService(JlimoAndroidDriverApp instance,
      DispatchingAndroidInjector<Service> dispatchingAndroidService) {
    instance.dispatchingAndroidService = dispatchingAndroidService;
  }
}
