/*
 * Custom Dagger scope: marked bindings are cached once per component carrying it.
 */
package com.sellarel.android.driver.di.scopes;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import javax.inject.Scope;

@Scope
@Retention(RetentionPolicy.RUNTIME)
public @interface ActivityScope {
}
