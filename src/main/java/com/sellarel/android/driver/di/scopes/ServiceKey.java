/*
 * Runtime-retained Dagger scope, applied to the service injector subcomponents and modules.
 */
package com.sellarel.android.driver.di.scopes;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import javax.inject.Scope;

@Scope
@Retention(RetentionPolicy.RUNTIME)
public @interface ServiceKey {
}
