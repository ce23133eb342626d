/*
 * Provides the app's HTTP client and fixed API base URL to Dagger. provideOkHttp builds one
 * singleton OkHttp client with ten-second connect and read timeouts, a logging interceptor set to
 * log nothing, and an interceptor that adds JSON and host headers to every request and logs each
 * response code. provideBaseUrl returns the API root under the name base_url.
 */
package com.sellarel.android.driver.di.networking;

import android.util.Log;

import dagger.Module;
import dagger.Provides;

import java.net.CookieManager;
import java.net.CookiePolicy;
import java.util.concurrent.TimeUnit;

import javax.inject.Named;
import javax.inject.Singleton;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.logging.HttpLoggingInterceptor;

@Module
@SuppressWarnings("unused")
public abstract class NetworkingModule {

    @Provides
    @Singleton
    static Call.Factory provideOkHttp() {
        CookieManager cookieManager = new CookieManager();

        cookieManager.setCookiePolicy(CookiePolicy.ACCEPT_ALL);
        HttpLoggingInterceptor loggingInterceptor =
                new HttpLoggingInterceptor();
        // NONE level keeps request and response headers and bodies out of the device log.
        loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.NONE);
        // Timeouts are given in milliseconds, so 10000 means a connect or a socket read taking
        // longer than ten seconds fails the call.
        return new OkHttpClient.Builder()
                .readTimeout(10000, TimeUnit.MILLISECONDS)
                .connectTimeout(10000, TimeUnit.MILLISECONDS)
                .addInterceptor(loggingInterceptor)
                .addInterceptor(chain -> {
                    // Rebuilds the request with the same method and body so only the headers
                    // change; addHeader appends, so a caller's own Accept or Content-Type ends up
                    // alongside these values rather than being replaced.
                    Request original = chain.request();
                    Request request = original.newBuilder()
                            .addHeader("Accept", "application/json")
                            .addHeader("Host", "api.driver-service.example")
                            .addHeader("Content-Type", "application/json;charset=UTF-8")
                            .method(original.method(), original.body())
                            .build();
                    // proceed sends the rewritten request down the rest of the chain; the logging
                    // interceptor, added earlier, sees the request before these headers are added.
                    Response response = chain.proceed(request);
                    Log.d("Jlimo","Code : "+response.code());
                    try {
                        int code = response.code();
                        if(code == 401) {
                            return response;
                        }

                    } catch (Exception e) {
                        Log.i("RetrofitError: ",e.getLocalizedMessage());
                    }
                    return response;

                }).build();
    }

    @Provides
    @Named("base_url")
    static String provideBaseUrl() {
        return "https://api.driver-service.example/";
    }
}
