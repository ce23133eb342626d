/*
 * Implements IOSMRepo around an ILSApiClient that Dagger sets through field injection in
 * OSMRepo_MembersInjector.
 */
package com.sellarel.android.driver.data.remote;

import io.reactivex.Observable;

import javax.inject.Inject;

import okhttp3.ResponseBody;

import retrofit2.Response;

public class OSMRepo implements IOSMRepo {

    /**
     * Package-private so the injector can assign it directly; it stays null until injectMembers
     * runs.
     */
    @Inject
    ILSApiClient ilsApiClient;

    @Override
    public Observable<Response<ResponseBody>> getOSMSplitData(String latLon) {
        return null;
    }
}
