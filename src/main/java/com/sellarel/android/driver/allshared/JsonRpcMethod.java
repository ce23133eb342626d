package com.sellarel.android.driver.allshared;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Java Class JsonRpcMethod Annotation
 * This annotation contains
 *  String method. The name of the method to be used when doing the remote call
 *  requires_login whether the remote call requires login
 */
@Retention(RetentionPolicy.RUNTIME)
public @interface JsonRpcMethod
{
    /**
     * The JSON-RPC method this annotation is applied to
     */
    String method ();
    /**
     * Defaults to false, so only methods marked explicitly need login. Runtime retention allows
     * the flag to be read through reflection.
     */
    boolean requires_login () default false;
}
