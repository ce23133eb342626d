/*
 * Abstracts fetching an OSM split file for a latLon key as an Observable of a streamed HTTP
 * response.
 */
package com.sellarel.android.driver.data.remote;

import io.reactivex.Observable;

import okhttp3.ResponseBody;

import retrofit2.Response;

public interface IOSMRepo {

    Observable<Response<ResponseBody>> getOSMSplitData(String latLon);

}
