/*
 * Dagger map key holding a Worker subclass: an @IntoMap method annotated with it is keyed by that
 * worker's class.
 */
package com.sellarel.android.driver.di.scopes;

import androidx.work.Worker;

import dagger.MapKey;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@MapKey
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface WorkerScope {
    Class<? extends Worker> value();
}
