/*
 * Declares, in Retrofit annotations, the HTTP endpoints used for ad campaigns, matrix error
 * logging, OSM split files, directions and campaign event logging; Retrofit builds the
 * implementation at runtime in LSApiClientServiceModule. Every call returns an RxJava Observable,
 * so nothing is sent until it is subscribed. Methods taking @Url use a caller-supplied address,
 * while fixed relative paths resolve against the Retrofit base URL.
 */
package com.sellarel.android.driver.data.remote;

import com.google.gson.JsonParseException;
import com.sellarel.android.driver.data.model.CampaignObj;
import com.sellarel.driver.utils.MatrixRes;
import com.sellarel.driver.utils.MatrixResReport;

import io.reactivex.Observable;

import java.util.List;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Response;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

public interface ILSApiClient {

    /**
     * POSTs the body to the caller-given url with an Authorization header and the showAll query
     * value. The Response wrapper lets the caller read the status code as well as the CampaignObj
     * list parsed from the body.
     */
    @Headers({"Content-Type: application/json"})
    @POST
    Observable<Response<List<CampaignObj>>> getAdCampaigns(@Header("Authorization") String basic,
                                                           @Url String url, @Query("showAll") String showAll,
                                                           @Body RequestBody commonApiRequest) throws JsonParseException;


    /**
     * Sends a MatrixResReport as the JSON body, with the job and answer details as query
     * parameters. Retrofit leaves a null Integer or String query value out of the URL.
     */
    @Headers({"Content-Type: application/json"})
    @POST("geo/log/matrixerror")
    Observable<Response<Void>> logMatrixError(@Query("key") String key,
                                              @Query("phoneNum") String phoneNum,
                                              @Query("jobId") String jobId,
                                              @Query("correctEta") Integer correctEta,
                                              @Query("answers") String answers,
                                              @Body MatrixResReport body) throws JsonParseException;

    @GET("https://lsosmsplit.s3.amazonaws.com/osmsplit/{latLon}.osm")
    @Streaming
    Observable<Response<ResponseBody>> getOSMSplitData(@Path("latLon") String latLon);


    /**
     * Returns the parsed MatrixRes rather than a Response, so a non-2xx status arrives as an error
     * on the Observable.
     */
    @Headers({"Content-Type: application/json"})
    @GET
    Observable<MatrixRes> getDirections(@Url String url,
                                        @Query("key") String key,
                                        @Query("details") String details);


    /**
     * The Java name campaignId maps to the systemComp query key. driverBillId is a primitive int,
     * so it is always present in the query.
     */
    @Headers({"Content-Type: application/json"})
    @GET
    Observable<Response<Void>> logCampaignEvents(@Header("Authorization") String basic, @Url String url,
                                                       @Query("systemComp") String campaignId,
                                                       @Query("driverBillingId") int driverBillId);

    /**
     * Same request shape as logCampaignEvents, plus an extra cancel query value.
     */
    @Headers({"Content-Type: application/json"})
    @GET
    Observable<Response<Void>> optOutAction(@Header("Authorization") String basic, @Url String url,
                                                       @Query("systemComp") String campaignId,
                                                       @Query("driverBillingId") int driverBillId,
                                                       @Query("cancel") String cancel);
}
