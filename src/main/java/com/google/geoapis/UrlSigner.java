package com.google.geoapis;

import android.util.Base64;

import com.sellarel.android.driver.Config;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URISyntaxException;
import java.net.URL;
import java.net.URLEncoder;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.Calendar;
import java.util.Date;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * Signs HTTP GET requests for the Google Distance Matrix API for Google Maps API for Business customers.
 */
public class UrlSigner
{
    private static String GOOGLEAPIS_HTTP = "https://maps.googleapis.com";

    private static String ORIGIN = "origins=";
    private static String DESTINATION = "&destinations=";
    private static String DEPARTURE_TIME = "&departure_time=";
    private static String CHANNEL = "&channel=";
    private static String SENSOR = "&sensor=";
    private static String TRAFFIC_PARAMS = "&traffic_model=optimistic";

    private static  String DIRECTIONS_JSON = "/maps/api/directions/json?origin="+ORIGIN+"&destination="+ DESTINATION + "&sensor=true";

    /**
     * Template of empty markers that are later filled or removed with String.replace.
     * Config.useGoogleApiKey is read when the instance is created, so it decides whether the
     * departure_time and channel markers exist.
     */
    private String DISTANCE_MATRIX_JSON =
            "/maps/api/distancematrix/json?" +
            ORIGIN + DESTINATION +
            (Config.useGoogleApiKey ? DEPARTURE_TIME : "") +
            (Config.useGoogleApiKey ? CHANNEL : "") +
            SENSOR ;


    // The key bytes
    private byte[] key;

    public UrlSigner()
    {
        // With no key in use or none set (a client id alone), key stays null, and signRequest
        // cannot be used.
        if (!Config.useGoogleApiKey || Config.getGoogleApiKey() == null) return;

        // Convert the key from 'web safe' base 64 to binary
        String keyString = Config.getGoogleApiKey() ;

        // Converts web-safe Base64 to the standard alphabet before decoding.
        keyString = keyString.replace('-', '+');
        keyString = keyString.replace('_', '/');

        // Base64 is used to encode the key bytes.
        this.key = Base64.decode(keyString, Base64.DEFAULT);
    }

    public String getSignedUrl(String origin, String destination, boolean sensor, boolean ignoreGoogleApiKey) throws IOException, InvalidKeyException, NoSuchAlgorithmException, URISyntaxException {
        boolean useGoogle = Config.useGoogleApiKey && !ignoreGoogleApiKey;
        String departureTime;

        Calendar cal = Calendar.getInstance();
        // Without live traffic, departure is fixed at 03:00:00 on the same date one year ahead.
        if(!Config.useGoogleTraffic) {
            cal.set(Calendar.YEAR, cal.get(Calendar.YEAR)+1);//Fixing to constan value for predicting traffic for 1 year
            cal.set(Calendar.HOUR_OF_DAY, 3);//Fixing traffic forecast for specific time in the morning - 3am
            cal.set(Calendar.MINUTE, 0);
            cal.set(Calendar.SECOND, 0);
            cal.set(Calendar.MILLISECOND, 0);
        }

        // Seconds since the epoch, as the request parameter expects.
        departureTime = String.valueOf(cal.getTimeInMillis()/1000);
        // origin is inserted exactly as given, so it must already be URL-safe. The destination is
        // encoded here.
        String ref_url = GOOGLEAPIS_HTTP + DISTANCE_MATRIX_JSON.replace(ORIGIN, ORIGIN+origin)
                .replace(DESTINATION, DESTINATION+URLEncoder.encode(destination, "UTF-8"))
                .replace(SENSOR, SENSOR+sensor);
        String signed_url = "";

        if (useGoogle){

            String trafficParam ="";
            if(Config.useGoogleTraffic || Config.useGoogleOneYearHack){
                trafficParam = this.TRAFFIC_PARAMS; // Using Google predictable traffic
                    if(Config.useGoogleTraffic){
                        // traffic_model goes right after departure_time. Unknown models fall back
                        // to optimistic.
                        trafficParam = trafficParam.replace("optimistic", verifyTrafficModel(Config.googleTrafficModel));
                    }
                departureTime =  DEPARTURE_TIME+departureTime+trafficParam;
                ref_url = ref_url.replace(DEPARTURE_TIME, departureTime);
            }else{
                //No Google Traffic - No DEPARTURE_TIME
                departureTime = "";
                ref_url = ref_url.replace(DEPARTURE_TIME, departureTime);
            }

            String apiKeyOrClient = Config.getGoogleApiKey ();
            // The client id stands in for the key when no key is set.
            if ( Config.getGoogleApiKey () == null || Config.getGoogleApiKey ().isEmpty()){
                apiKeyOrClient = Config.getGoogleApiClientId ();
            }

            // With no client id, the channel marker becomes the key parameter and the URL is
            // returned unsigned below.
            if (Config.getGoogleApiClientId () == null){
                ref_url = ref_url.replace(CHANNEL, ("&key="+apiKeyOrClient));
            } else {
                ref_url = ref_url.replace(CHANNEL, (CHANNEL + Config.getGoogleApiChannel())) + "&client=" + URLEncoder.encode(apiKeyOrClient, "UTF-8");
            }

        }else{
            ref_url = ref_url.replace(DEPARTURE_TIME, "");
            ref_url = ref_url.replace(CHANNEL, "");
        }

        if (useGoogle) {
            // Sign the request
            URL url = new URL(ref_url);
            // The signature covers only the path and query, not the scheme or host.
            String request = signRequest(url.getPath(), url.getQuery());
            if (Config.getGoogleApiClientId () != null)
                signed_url  = url.getProtocol() + "://" + url.getHost() + request;
            else
                signed_url = ref_url;
        } else
            signed_url = ref_url;

        return signed_url;
    }

    /**
     * Return a signed Google Distance Matrix request URL
     *
     * @throws IOException
     * @throws NoSuchAlgorithmException
     * @throws InvalidKeyException
     * @throws URISyntaxException
     */
    public String getSignedUrl(String orig, String[] points, boolean sensor) throws IOException, InvalidKeyException,
            NoSuchAlgorithmException, URISyntaxException {

        Date now = new Date();
        String departureTime = String.valueOf(now.getTime()/1000);
        String origin = orig;
        String dest = "";
        try {
            // Points are joined with '|'. A null array returns null, and an empty array gives an
            // empty destination.
            for(int i = 0; i < points.length; i++){
                if(i == 0) {
                    dest += points[i];
                }else{
                    dest += "|"+points[i];
                }
            }
        }catch (Exception e){
            return null;
        }
        String ref_url = GOOGLEAPIS_HTTP + DISTANCE_MATRIX_JSON.replace(ORIGIN, ORIGIN+URLEncoder.encode(origin, "UTF-8"))
                .replace(DESTINATION, DESTINATION+URLEncoder.encode(dest, "UTF-8"))
                .replace(SENSOR, SENSOR+sensor);
        String signed_url = "";

        // Here a non-null client id is required, since it is URL-encoded unconditionally.
        if (Config.useGoogleApiKey){

            if(Config.useGoogleTraffic){

                // Using Google traffic: departure time is now.
                departureTime = String.valueOf(now.getTime()/1000);
                departureTime = DEPARTURE_TIME+departureTime;
                ref_url = ref_url.replace(DEPARTURE_TIME, departureTime);
            }else{
                //No Google Traffic - No DEPARTURE_TIME
                departureTime = "";
                ref_url = ref_url.replace(DEPARTURE_TIME, departureTime);
            }
            ref_url = ref_url.replace(CHANNEL, (CHANNEL + Config.getGoogleApiChannel ()));
            ref_url += "&client=" + URLEncoder.encode(Config.getGoogleApiClientId (), "UTF-8");
        }else{
            ref_url = ref_url.replace(DEPARTURE_TIME, "");
            ref_url = ref_url.replace(CHANNEL, "");
        }
        if (Config.useGoogleApiKey){

            // Sign the request
            URL url = new URL(ref_url);
            String request = signRequest(url.getPath(), url.getQuery());

            signed_url = url.getProtocol() + "://" + url.getHost() + request;
        }else{
            signed_url = ref_url;
        }
        return signed_url;
    }

    private String  verifyTrafficModel(String trafficModel){
        // Matching ignores case and the result is lower-cased. null or any other value becomes
        // "optimistic".
        return ( trafficModel == null ||
                !( trafficModel.equalsIgnoreCase("optimistic") ||
                        trafficModel.equalsIgnoreCase("pessimistic") ||
                        trafficModel.equalsIgnoreCase("best_guess")) ? "optimistic" : trafficModel.toLowerCase());
    }

    /**
     * Sign an HTTP GET request for a Distance Matrix Query
     * @return The signed request data (path + query + signature)
     */
    public String signRequest(String path, String query) throws NoSuchAlgorithmException,
            InvalidKeyException, UnsupportedEncodingException, URISyntaxException {

        // Retrieve the proper URL components to sign
        String resource = path + '?' + query;

        // Get an HMAC-SHA1 signing key from the raw key bytes
        SecretKeySpec sha1Key = new SecretKeySpec(key, "HmacSHA1");

        // Get an HMAC-SHA1 Mac instance and initialize it with the HMAC-SHA1 key
        Mac mac = Mac.getInstance("HmacSHA1");
        mac.init(sha1Key);

        // compute the binary signature for the request
        byte[] sigBytes = mac.doFinal(resource.getBytes());

        // base 64 encode the binary signature
        String signature = Base64.encodeToString(sigBytes, Base64.NO_WRAP);

        // convert the signature to 'web safe' base 64
        signature = signature.replace('+', '-');
        // Base64.NO_WRAP adds no trailing newline. The 20-byte HMAC-SHA1 gives 28
        // characters.
        signature = signature.replace('/', '_');

        // URLEncoder also encodes the '=' padding as %3D.
        return resource + "&signature=" + URLEncoder.encode(signature, "UTF-8");
    }
}
