/*
 * Holds the driver app's global settings as mutable static fields, and turns a chosen server entry
 * into the endpoint URLs the app calls. ServerUrl has one constant per dispatch deployment. Each
 * constant carries a main host, an optional backup host, four port strings and an application
 * path. initUrls reads either one entry or a set of explicit URLs, builds a ServerUrls bundle for
 * the main host and, when a backup exists, one for the backup host, and stores both in static
 * fields. Readers then take the active bundle from getServerUrls, which follows isUsingBackupUrl,
 * so initUrls has to run before any URL is read.
 */
package com.sellarel.android.driver;

import android.graphics.Color;
import android.os.Build;

import com.sellarel.android.driver.allshared.AllConfig;
import com.sellarel.api.redis.entity.CredentialsObj;

/**
 * Every member is static and shared across the whole process, so a write from any thread or screen
 * is seen by all readers. Nothing here locks or synchronizes these fields.
 */
public class Config extends AllConfig
{
    
    /**
     * Fixed at compile time to UNIVERSAL. With that value isUniversal returns true, and
     * initUrls(ServerUrl) skips it. Within this class, only the overload that takes explicit URLs
     * can fill the URL bundles for this setting.
     */
    public static final ServerUrl SERVER = ServerUrl.UNIVERSAL;
    /**
     * Kept as a String of digits rather than a number, so callers compare or send it as text.
     */
    public static final String APP_VERSION = "194";

    /**
     * Read inside getBaseUrl, getGPSUrl and getCcSigAndVoucherUrl while initUrls builds the
     * bundles. Flipping it later leaves the stored bundles unchanged until initUrls runs again.
     */
    public static boolean IS_DEBUG = false;
    public static boolean logException = true;
    public static boolean DEBUG_GPS = false;
    public static boolean ALWAYS_ALLOW_CHANGE_PHONE = false;
    public static boolean forceWaze = false;
    public static boolean showPref_Nav = false;
    public static boolean showPref_Aff = false;

    /**
     * 2 * 60 gives 120 seconds, paired with the 50 meter accuracy limit below.
     */
    public static long LOC_VALID_MAX_SEC = 2 * 60; // Max time. Measure - second
    public static long LOC_VALID_MAX_ACC = 50;     // Max range. Measure - meter

    public static boolean useGoogleApiKey = true;
    public static boolean useGoogleTraffic = false;
    public static boolean useGoogleOneYearHack = false;
    public static String googleTrafficModel = "optimistic"; //|best_guess|pessimistic
    /**
     * The default "mi" is one of the three options listed in the trailing comment.
     */
    public static String etaFormatString = "mi"; // |km|ime
    public static boolean useSellarelUtils = true;

    /**
     * getGoogleApiKey returns this only when ENTERPRISE_GOOGLE_API_KEY is null or empty.
     */
    public static String GOOGLE_API_KEY = "" + '=';
    public static String GOOGLE_API_CLIENT_ID = "";
    public static String GOOGLE_API_CHANNEL = "";

    /**
     * None of the getters at the end of the class read this key, so the enterprise override does
     * not apply to it.
     */
    public static String GOOGLE_API_KEY_JS  = "";

    /**
     * The three enterprise values override the plain ones through getGoogleApiKey,
     * getGoogleApiClientId and getGoogleApiChannel, but only when they are non-null and non-empty.
     * An empty string counts the same as null, so clearing an enterprise value restores the
     * default.
     */
    public static String ENTERPRISE_GOOGLE_API_KEY = "";
    public static String ENTERPRISE_GOOGLE_API_CLIENT_ID = "";
    public static String ENTERPRISE_GOOGLE_API_CHANNEL = "";

    public static String newVerNum = "";

    /**
     * Color.rgb packs the three channels into one opaque ARGB int with alpha 255. All three values
     * are light tints, since every channel is 166 or higher.
     */
    public static int colorRgbGray = Color.rgb(200, 200, 200);
    public static int colorRgbRed = Color.rgb(255, 187, 187);
    public static int colorRgbGreen = Color.rgb(166, 255, 166);

    /**
     * Named latitude/longitude pairs in decimal degrees. Each name pairs a Lat field with a
     * matching Lng field, and the two have to be changed together.
     */
    public static double debugGpsLat_205_3rdAve = 40.7356594;
    public static double debugGpsLng_205_3rdAve = -73.9850577;
    public static double debugGpsLat_924_2ndAve = 40.754262;
    public static double debugGpsLng_924_2ndAve = -73.968729;
    public static double debugGpsLat_550_Sylvan_EnglewoodCliffs = 40.883663;
    public static double debugGpsLng_550_Sylvan_EnglewoodCliffs = -73.949571;
    public static double debugGpsLat_711_Lima_BuenosAires = -34.616703;
    public static double debugGpsLng_711_Lima_BuenosAires = -58.3815994;
    public static double debugGpsLat_EWR = 40.6917767;
    public static double debugGpsLng_EWR = -74.1796015;
    public static double debugGpsLat_JFK = 40.644051;
    public static double debugGpsLng_JFK = -73.7942647;
    public static double debugGpsLat_527_East117St = 40.795041;
    public static double debugGpsLng_527_East117St = -73.931943;
    public static double debugGpsLat_LongBeach = 40.591562;
    public static double debugGpsLng_LongBeach = -73.659081;
    public static double debugGpsLat_Corona = 40.75390063;
    public static double debugGpsLng_Corona = -73.8613481;
    public static double debugGpsLat_Teterboro = 40.8553744;
    public static double debugGpsLng_Teterboro = -74.0684607;
    public static int debugGpsSetting = -1;
    /**
     * The current debug position starts at its own pair, which does not equal any of the named
     * pairs above.
     */
    public static double debugGpsLat = -34.610621;
    public static double debugGpsLng = -58.378481;

    public static String DEVICE_TYPE = "android";
    /**
     * getServerUrls reads this on every call, so flipping it switches bundles at once without
     * rebuilding them. It has no effect while backupServerUrls is null.
     */
    public static boolean isUsingBackupUrl = false;
    public static String SIMULATE_NUMBER = null;
    public static boolean DEBUG_TABLET_NO_NUMBER = false;

    /**
     * Each constant fixes a main host, a backup host ("" for none), the base, GPS,
     * signature/voucher and debug ports, and an application path appended after the port. Because
     * enum constants are singletons, the two setters below change the entry for every later
     * reader.
     */
    public static enum ServerUrl {
        
        /**
         * Seven-argument form with every port given and an empty application path. Its RPC URL
         * therefore becomes host:8890/JsonRPC, with no path segment in between.
         */
        DEV_1_TEST ("http://mqtt.dispatch.example", "http://dispatch.example", "8890" ,"8890"    ,"8890"    ,"8890"  ,""),
        DEV_2_TEST ("http://mqtt.dispatch.example", "http://dispatch.example", "8083" ,"8083"    ,"8083"    ,"8083"  ,"/DriverViewer"),
        DEV_ISSAC  ("http://mqtt.dispatch.example", "http://mqtt.dispatch.example", "8888" ,"8888"    ,"8888"    ,"8888"    ,""),
        /**
         * Three-argument form with only host, base port and path. The delegating constructor
         * leaves the backup empty, so initUrls sets backupServerUrls to null for these entries.
         */
        JETTY      ("http://10.0.2.2" , "8888"  ,""),
        SIP        ("http://www.dispatch.example" , "8081"  ,"/DriverViewer"),
        ALEXEY     ("http://mqtt.dispatch.example","8802"   ,""),
        DEV4       ("http://mqtt.dispatch.example","8803"   ,""),
        ALEXEY2    ("http://mqtt.dispatch.example","8802"   ,""),
        DEV7       ("http://mqtt.dispatch.example","8082"   ,"/DriverViewer"),
        DEV9       ("http://mqtt.dispatch.example","7771"   ,""),
        DEV23      ("http://mqtt.dispatch.example","8090"   ,"/DriverViewer"),
        DEV52      ("http://mqtt.dispatch.example","7770"   ,""),
        BOB        ("http://mqtt.dispatch.example", "7778"   ,""),
        ANDRII     ("http://mqtt.dispatch.example", "8090"   ,""),
        LESTER     ("http://mqtt.dispatch.example",  "7979"  ,"/DriverViewer"),

        /**
         * A host may appear in more than one constant. This entry and a later one share a main and
         * backup host but differ in ports, so the choice of constant alone decides which ports are
         * used.
         */
        CHAMPION_DEBUG   ("http://t001.dispatch.example", "http://t001.dispatch-backup.example", "7771" ,"7771"     , "7771"     , "7771"    ,"/DriverViewer"),
        /**
         * In the common layout, "7777" is the base port, "9999" the GPS port and the third value
         * the signature/voucher port. The sixth value is used only when IS_DEBUG is true.
         */
        TWENTY_TWENTY    ("http://t002.dispatch.example",  "t002.dispatch-backup.example"  , "7777"   , "9999" ,"9999" ,"7771" ,"/DriverViewer"),
        FOUR_FORTY       ("http://t003.dispatch.example",  "t003.dispatch-backup.example"   , "7777"   , "9999" ,"9999" ,"7771" ,"/DriverViewer"),
        FIVE_TEN         ("http://t004.dispatch.example",  "t004.dispatch-backup.example"   , "7777"   , "9999" ,"9999" ,"7771" ,"/DriverViewer"),
        EIGHT_TEN        ("http://t005.dispatch.example",  "t005.dispatch-backup.example"   , "7777"   , "9999" ,"9999" ,"7771" ,"/DriverViewer"),
        NINE_TEN         ("http://t006.dispatch.example",  "t006.dispatch-backup.example"   , "7777"   , "9999" ,"9999" ,"7771" ,"/DriverViewer"),
        ABCGREEN         ("http://t007.dispatch.example", "t007.dispatch-backup.example"   , "7777" , "9999" ,"9999" ,"7771" ,"/DriverViewer"),
        ABCTAXI          ("http://t008.dispatch.example",  "t008.dispatch-backup.example"    , "7777" , "9999" ,"9999" ,"7771" ,"/DriverViewer"),
        ABEL             ("http://t009.dispatch.example",  "t009.dispatch-backup.example"          , "7777"   , "9999" ,"9999" ,"7771" ,"/DriverViewer"),
        ABIEL            ("http://t010.dispatch.example",  "t010.dispatch-backup.example"        , "7777"   , "9999" ,"9999" ,"7771" ,"/DriverViewer"),
        ACCUELIMO        ("http://t011.dispatch.example",  "t011.dispatch-backup.example", "7777"   , "9999" ,"9999" ,"7771" ,"/DriverViewer"),
        ADON             ("http://t012.dispatch.example",  "t012.dispatch-backup.example"          , "7777"   , "9999" ,"9999" ,"7771" ,"/DriverViewer"),
        ADVANCED         ("http://t013.dispatch.example",  "t013.dispatch-backup.example"  , "7777"   , "9999" ,"9999" ,"7771" ,"/DriverViewer"),
        AGAPE            ("http://t014.dispatch.example","http://t014.dispatch-backup.example"   , "7777"   , "9999" ,"9999" ,"7771" ,"/DriverViewer"),

        AIM          ("http://t015.dispatch.example", "http://t015.dispatch-backup.example"            , "7777"   , "9999" ,"9999" ,"7771" ,"/DriverViewer"),
        AJAY         ("http://t016.dispatch.example", "http://t016.dispatch-backup.example"          , "7777"   , "9999" ,"7979" ,"7771" ,"/DriverViewer"),
        ALLACCESS    ("http://t017.dispatch.example", "http://t017.dispatch-backup.example", "7777"   , "9999" ,"7979" ,"7771" ,"/DriverViewer"),
        ALLTOWN      ("http://t018.dispatch.example", "http://t018.dispatch-backup.example"    , "7777"   , "9999" ,"7979" ,"7771" ,"/DriverViewer"),
        ALLY         ("http://t019.dispatch.example", "http://t019.dispatch-backup.example"          , "7777"   , "9999" ,"7979" ,"7771" ,"/DriverViewer"),
        AMAZING      ("http://t020.dispatch.example", "http://t020.dispatch-backup.example"    , "7777"   , "9999" ,"9999" ,"7771" ,"/DriverViewer"),
        AMBAR        ("http://t021.dispatch.example", "http://t021.dispatch-backup.example"        , "7777"   , "9999" ,"9999" ,"7771" ,"/DriverViewer"),
        AMERICALATINA("http://t022.dispatch.example", "http://t022.dispatch-backup.example"  , "7777"   , "9999" ,"7979" ,"7771" ,"/DriverViewer"),
        AMERICANBASE ("http://t023.dispatch.example","http://t023.dispatch-backup.example"           , "7777"   , "9999" ,"7979" ,"7771" ,"/DriverViewer"),
        AMERICANBASE2 ("http://t024.dispatch.example", "http://t024.dispatch-backup.example"       , "7777"   , "9999" ,"9999" ,"7771" ,"/DriverViewer"),
        ANS          ("http://t025.dispatch.example", "http://t025.dispatch-backup.example"        , "7777"   , "9999" ,"9999" ,"7771" ,"/DriverViewer"),
        APOLLO       ("http://t026.dispatch.example", "http://t026.dispatch-backup.example"      , "7777"   , "9999" ,"7979" ,"7771" ,"/DriverViewer"),
        APPLE        ("http://t027.dispatch.example", "http://t027.dispatch-backup.example"        , "7777"   , "9999" ,"7777" ,"7771" ,"/DriverViewer"),
        APPROACH       ("http://t028.dispatch.example", "http://t028.dispatch-backup.example", "7777"   , "9999" ,"7777" ,"7771" ,"/DriverViewer"),
        ARECIBO        ("http://t029.dispatch.example", "http://t029.dispatch-backup.example"  , "7777"   , "9999" ,"7979" ,"7771" ,"/DriverViewer"),
        ATB            ("http://t030.dispatch.example", "http://t030.dispatch-backup.example"          , "7777"   , "9999" ,"7979" ,"7771" ,"/DriverViewer"),
        ATLANTIC       ("http://t031.dispatch.example", "http://t031.dispatch-backup.example", "7777"   , "9999" ,"7979" ,"7771" ,"/DriverViewer"),
        ATS            ("http://t032.dispatch.example", "http://t032.dispatch-backup.example"          , "7777"   , "9999" ,"7777" ,"7771" ,"/DriverViewer"),
        AUDUBON        ("http://t033.dispatch.example", "http://t033.dispatch-backup.example"  , "7777"   , "9999" ,"9999" ,"7771" ,"/DriverViewer"),
        AUREUS         ("http://t034.dispatch.example", "http://t034.dispatch-backup.example"    , "7777"   , "9999" ,"9999" ,"7771" ,"/DriverViewer"),
        AZTECA         ("http://t035.dispatch.example", "http://t035.dispatch-backup.example"    , "7777"   , "9999" ,"9999" ,"7771" ,"/DriverViewer"),

        /**
         * The backup host is the empty string here, so hasBackupUrl is false. The port values are
         * all the same, so IS_DEBUG does not change which port is used.
         */
        BA           ("http://dispatch.example", ""        , "7773"   , "7773" ,"7773" ,"7773" ,"/DriverViewer"),
        BB_FAMILY_CAR("http://t036.dispatch.example","http://t036.dispatch-backup.example"  , "7777"   , "9999" ,"7979" ,"7771" ,"/DriverViewer"),
        BAYRIDGE    ("http://t037.dispatch.example", "http://t037.dispatch-backup.example"      , "7777"   , "9999" ,"9999" ,"7771" ,"/DriverViewer"),
        BEDSTAR     ("http://t038.dispatch.example", "http://t038.dispatch-backup.example"  , "7777"   , "9999" ,"9999" ,"7771" ,"/DriverViewer"),
        BEEBEE      ("http://t039.dispatch.example", ""          , "7777"   , "9999" ,"7777" ,"7771" ,"/DriverViewer"),
        BELL        ("http://t040.dispatch.example","http://t040.dispatch-backup.example"       , "7777"   , "9999" ,"7777" ,"7771" ,"/DriverViewer"),  
        /**
         * Example of non-default ports. With host H and IS_DEBUG false, this gives base URL
         * H:8080, GPS URL H:8081 and signature URL H:8081. With IS_DEBUG true, all three become
         * H:7771.
         */
        BENS        ("http://t041.example", ""       , "8080"   , "8081" ,"8081" ,"7771" ,"/DriverViewer"),
        BESTDEAL   ("http://t042.dispatch.example", "http://t042.dispatch-backup.example" , "7777"   , "9999" ,"9999" ,"7771" ,"/DriverViewer"),
        BIGQ        ("http://t043.dispatch.example", "http://t043.dispatch-backup.example"      , "7777"   , "9999" ,"7979" ,"7771" ,"/DriverViewer"),
        BLACKCAREXPRESS   ("http://t044.dispatch.example", "http://t044.dispatch-backup.example" , "7777"   , "9999" ,"9999" ,"7771" ,"/DriverViewer"),
        BLESSING    ("http://t045.dispatch.example", "http://t045.dispatch-backup.example","7777"   , "9999" ,"9999" ,"7771" ,"/DriverViewer"),
        BLUWHITE    ("http://t046.dispatch.example", "http://t046.dispatch-backup.example", "7777"   , "9999" ,"7979" ,"7771" ,"/DriverViewer"),
        BQN         ("http://t047.dispatch.example", "http://t047.dispatch-backup.example"      , "7777"   , "9999" ,"7979" ,"7771" ,"/DriverViewer"),
        BREAK       ("http://t048.dispatch.example", "http://t048.dispatch-backup.example"  , "7777"   , "9999" ,"7979" ,"7771" ,"/DriverViewer"),
        BROTHERS   ("http://t049.dispatch.example", "http://t049.dispatch-backup.example", "7777"   , "9999" ,"9999" ,"7771" ,"/DriverViewer"),
        BROOKLYN    ("http://t050.dispatch.example", "http://t050.dispatch-backup.example", "7777"   , "9999" ,"7979" ,"7771" ,"/DriverViewer"),
        BUENOSAIRES ("http://t051.dispatch.example", "http://t051.dispatch-backup.example", "7773"   , "7773" ,"7773" ,"7771" ,"/DriverViewer"),
        BUSHWICK    ("http://t052.dispatch.example", "http://t052.dispatch-backup.example", "7777"   , "9999" ,"7979" ,"7771" ,"/DriverViewer"),

        CAPRICE1  ("http://t053.dispatch.example",  "http://t053.dispatch-backup.example"  , "7777"   , "9999" ,"7979" ,"7771" ,"/DriverViewer"),
        CAPRICE2  ("http://t054.dispatch.example",  "http://t054.dispatch-backup.example"  , "7777"   , "9999" ,"7979" ,"7771" ,"/DriverViewer"),
        CARSCO      ("http://t055.example", ""        , "7777"   , "9999" ,"9999" ,"7771" ,"/DriverViewer"),
        CARIBE         ("http://t056.dispatch.example",  "http://t056.dispatch-backup.example"    , "7777"   , "9999" ,"9999" ,"7771" ,"/DriverViewer"),
        CASTLE         ("http://t057.dispatch.example",  "http://t057.dispatch-backup.example"    , "7777"   , "9999" ,"9999" ,"7771" ,"/DriverViewer"),
        CHACHA        ("http://t058.dispatch.example", "http://t058.dispatch-backup.example"        , "7777"   , "9999" ,"9999" ,"7771" ,"/DriverViewer"),
        CHAMPION      ("http://t001.dispatch.example",  "http://t001.dispatch-backup.example"  , "7777"   , "9999" ,"7979" ,"7771" ,"/DriverViewer"),
        CHICO        ("http://t059.dispatch.example", "http://t059.dispatch-backup.example"         , "7777"   , "9999" ,"7979" ,"7771" ,"/DriverViewer"),
        CHURCH       ("http://t060.dispatch.example", "http://t060.dispatch-backup.example"       , "7777"   , "9999" ,"7979" ,"7771" ,"/DriverViewer"),
        CIBAO         ("http://t061.dispatch.example", "http://t061.dispatch-backup.example"        , "7777"   , "9999" ,"7979" ,"7771" ,"/DriverViewer"),
        CITYLINE      ("http://t062.dispatch.example", "http://t062.dispatch-backup.example"   , "7777"   , "9999" ,"7979" ,"7771" ,"/DriverViewer"),
        CLASSIC       ("http://t063.dispatch.example", "http://t063.dispatch-backup.example"     , "7777"   , "9999" ,"7979" ,"7771" ,"/DriverViewer"),
        COMMUNITY_CSP  ("http://t064.dispatch.example",  "http://t064.dispatch-backup.example" , "7777", "9999", "9999"  ,"7771" ,"/DriverViewer"),
        CONT          ("http://t065.dispatch.example", "http://t065.dispatch-backup.example"        , "7777"   , "9999" ,"9999" ,"7771" ,"/DriverViewer"),
        CONTINENTAL   ("http://t066.dispatch.example", "http://t066.dispatch-backup.example", "7777"   , "9999" ,"9999" ,"7771" ,"/DriverViewer"),
        CONTINENTAL_TAXI   ("http://t067.dispatch.example", "http://t067.dispatch-backup.example", "7777"   , "9999" ,"9999" ,"7771" ,"/DriverViewer"),
        CONV          ("http://t068.dispatch.example", "http://t068.dispatch-backup.example", "7777"   , "9999" ,"9999" ,"7771" ,"/DriverViewer"),
        COOP          ("http://t069.dispatch.example", "http://t069.dispatch-backup.example", "7777"   , "9999" ,"9999" ,"7771" ,"/DriverViewer"),
        CORONA          ("http://t070.dispatch.example", "http://t070.dispatch-backup.example", "7777"   , "9999" ,"9999" ,"7771" ,"/DriverViewer"),

        DASH        ("http://t071.dispatch.example", ""        , "7777"   , "9999" ,"9999" ,"7771" ,"/DriverViewer"),
        DAT          ("http://t072.dispatch.example", "http://t072.dispatch-backup.example",  "7777"   , "9999" ,"7979" ,"7771" ,"/DriverViewer"),
        DEBORAH      ("http://t073.dispatch.example", "http://t073.dispatch-backup.example"     , "7777"   , "9999" ,"9999" ,"7771" ,"/DriverViewer"),
        DELANCEY     ("http://t074.dispatch.example", "http://t074.dispatch-backup.example"      , "7777"   , "9999" ,"9999" ,"7771" ,"/DriverViewer"),
        DELUX       ("http://t075.example", ""         , "7777"   , "9999" ,"5566" ,"7771" ,"/DriverViewer"),
        DIAL7         ("http://t076.dispatch.example", "http://t076.dispatch-backup.example"           , "7777"   , "9999" ,"9999" ,"9992" ,"/DriverViewer"),
        DIALCAR       ("http://t077.dispatch.example", "http://t077.dispatch-backup.example"        , "7777"   , "9999" ,"9999" ,"7771" ,"/DriverViewer"),
        DIANE         ("http://t078.dispatch.example","http://t078.dispatch-backup.example"          , "7777"   , "9999" ,"7979" ,"7771" ,"/DriverViewer"),
        DIPLO         ("http://t079.dispatch.example","http://t079.dispatch-backup.example"          , "7777"   , "9999" ,"9999" ,"7771" ,"/DriverViewer"),
        DLS           ("http://t080.dispatch.example","http://t080.dispatch-backup.example"             , "7777"   , "9999" ,"7979" ,"7771" ,"/DriverViewer"),
        DR            ("http://dispatch.example",""                    , "7774"   , "7774" ,"7774" ,"7774" ,"/DriverViewer"),       
        DR_TECNI_TAXI    ("http://t081.dispatch.example", "http://t081.dispatch-backup.example"   , "7777"   , "9999" ,"9999" ,"7771" ,"/DriverViewer"),
        DREAMLAND        ("http://t082.dispatch.example", "http://t082.dispatch-backup.example" , "7777"   , "9999" ,"9999" ,"7771" ,"/DriverViewer"),
        DV            ("http://t083.dispatch.example","http://t083.dispatch-backup.example"             , "7777"   , "9999" ,"9999" ,"7771" ,"/DriverViewer"),
        DYCKMAN       ("http://t084.dispatch.example","http://t084.dispatch-backup.example"             , "7777"   , "9999" ,"7979" ,"7771" ,"/DriverViewer"),
        EASTLAND          ("http://t085.dispatch.example","http://t085.dispatch-backup.example"    , "7777"   , "9999" ,"9999" ,"7771" ,"/DriverViewer"),
        ECL         ("http://t086.example",     ""       , "8081"   , "8082" ,"8081" ,"8083" ,"/DriverViewer"),
        ECL_RFID_DEBUG   ("http://t086.example",     ""       , "6688"   , "6688" ,"6688" ,"6688" ,"/DriverViewer"),
        ECKFORD       ("http://t087.dispatch.example","http://t087.dispatch-backup.example"         , "7777"   , "9999" ,"9999" ,"7771" ,"/DriverViewer"),
        ECONOMY       ("http://t088.dispatch.example","http://t088.dispatch-backup.example"         , "7777"   , "9999" ,"9999" ,"7771" ,"/DriverViewer"),
        ECUAMERICA    ("http://t089.dispatch.example","http://t089.dispatch-backup.example"      , "7777"   , "9999" ,"9999" ,"7771" ,"/DriverViewer"),
        EL_BARRIOS        ("http://t090.dispatch.example","t090.dispatch-backup.example"    , "7777", "9999", "9999"  ,"7771" ,"/DriverViewer"),
        ELEGANTE      ("http://t091.dispatch.example","" ,"7777"   , "9999" ,"7979" ,"7771" ,"/DriverViewer"),
        ELTRI         ("http://t092.dispatch.example","http://t092.dispatch-backup.example"           , "7777"   , "9999" ,"9999" ,"7771" ,"/DriverViewer"),
        EMITAXI       ("http://t093.dispatch.example","http://t093.dispatch-backup.example"         , "7777"   , "9999" ,"9999" ,"7771" ,"/DriverViewer"),
        ETG           ("http://t094.dispatch.example","http://t094.dispatch-backup.example"             , "7777"   , "9999" ,"9999" ,"7771" ,"/DriverViewer"),
        EXCELENTE     ("http://t095.dispatch.example","http://t095.dispatch-backup.example"       , "7777"   , "9999" ,"9999" ,"7771" ,"/DriverViewer"),
        EXCELLENT     ("http://t096.dispatch.example","http://t096.dispatch-backup.example"       , "7777"   , "9999" ,"7979" ,"7771" ,"/DriverViewer"),
        EXIT          ("http://t097.dispatch.example","http://t097.dispatch-backup.example"             , "7777"   , "9999" ,"9999" ,"7771" ,"/DriverViewer"),
        EXPERT        ("http://t098.dispatch.example","http://t098.dispatch-backup.example"          , "7777"   , "9999" ,"9999" ,"7771" ,"/DriverViewer"),
        EXPLORER      ("http://t099.dispatch.example","http://t099.dispatch-backup.example"       , "7777"   , "9999" ,"9999" ,"7771" ,"/DriverViewer"),
        EXPRESS_ELEVEN    ("http://t100.dispatch.example", "http://t100.dispatch-backup.example" , "7777", "9999", "9999"  ,"7771" ,"/DriverViewer"),

        FACI_TAXI         ("http://t101.dispatch.example","http://t101.dispatch-backup.example"    , "7777"   , "9999" ,"9999" ,"7771" ,"/DriverViewer"),
        FACI_TAXI_NY     ("http://t102.dispatch.example","http://t102.dispatch-backup.example"    , "7777"   , "9999" ,"9999" ,"7771" ,"/DriverViewer"),
        FAMILIAR          ("http://t103.dispatch.example","http://t103.dispatch-backup.example"     , "7777"   , "9999" ,"9999" ,"7771" ,"/DriverViewer"),
        FASTCITY          ("http://t104.dispatch.example","http://t104.dispatch-backup.example"     , "7777"   , "9999" ,"9999" ,"7771" ,"/DriverViewer"),
        FENIX             ("http://t105.dispatch.example","http://t105.dispatch-backup.example"      , "7777"   , "9999" ,"9999" ,"7771" ,"/DriverViewer"),
        FIRSTCLASS        ("http://t106.dispatch.example","http://t106.dispatch-backup.example"   , "7777"   , "9999" ,"7979" ,"7171" ,"/DriverViewer"),
        FLAMINGO          ("http://t107.dispatch.example","http://t107.dispatch-backup.example"    , "7777"   , "9999" ,"9999" ,"7771" ,"/DriverViewer"),
        FLASH             ("http://t108.dispatch.example","http://t108.dispatch-backup.example"       , "7777"   , "9999" ,"9999" ,"7771" ,"/DriverViewer"),
        FREEDOM           ("http://t109.dispatch.example","http://t109.dispatch-backup.example"     , "7777"   , "9999" ,"9999" ,"7771" ,"/DriverViewer"),

        GALLANT           ("http://t110.dispatch.example","http://t110.dispatch-backup.example"     , "7777"   , "9999" ,"7979" ,"7771" ,"/DriverViewer"),
        GLOBALTAXI ("http://t111.dispatch.example", "http://t111.dispatch-backup.example"   , "7777", "9999", "9999"  ,"7771" ,"/DriverViewer"),
        GOCAR             ("http://t112.dispatch.example","http://t112.dispatch-backup.example"        , "7777"   , "9999" ,"7979" ,"7771" ,"/DriverViewer"),
        GOCARSERVICE      ("http://t113.dispatch.example","http://t113.dispatch-backup.example" , "7777"   , "9999" ,"7979" ,"7771" ,"/DriverViewer"),
        GOLD_LINCOLN      ("http://t114.dispatch.example","http://t114.dispatch-backup.example" , "7777"   , "9999" ,"7979" ,"7771" ,"/DriverViewer"),
        GOODDAY           ("http://t115.dispatch.example","http://t115.dispatch-backup.example"      , "7777"   , "9999" ,"9999" ,"7771" ,"/DriverViewer"),
        GOODLUCK          ("http://t116.dispatch.example","" ,"7777"   , "9999" ,"7979" ,"7771" ,"/DriverViewer"),
        GQT               ("http://t117.dispatch.example","http://t117.dispatch-backup.example"            , "7777"   , "9999" ,"7979" ,"7771" ,"/DriverViewer"),
        GREENTEAM       ("http://t118.dispatch.example","http://t118.dispatch-backup.example"      , "7777"   , "9999" ,"9999" ,"7771" ,"/DriverViewer"),
        GROUPAMERICAR     ("http://t119.dispatch.example","http://t119.dispatch-backup.example"     , "7777"   , "9999" ,"9999" ,"7771" ,"/DriverViewer"),
        GTNY ("http://t120.dispatch.example",  "http://t120.dispatch-backup.example"   , "7777", "9999", "9999", "7771" , "/DriverViewer"),
        GUADALUPANA ("http://t121.dispatch.example", "http://t121.dispatch-backup.example", "7777", "9999", "9999", "7771", "/DriverViewer"),

        HARBORVIEW        ("http://t122.dispatch.example","http://t122.dispatch-backup.example"    , "7777"   , "9999" ,"9999" ,"7771" ,"/DriverViewer"),
        HARLEM            ("http://t123.dispatch.example","http://t123.dispatch-backup.example"        , "7777"   , "9999" ,"9999" ,"7771" ,"/DriverViewer"),
        HCD              ("http://t124.dispatch.example","http://t124.dispatch-backup.example", "7777", "9999", "9999"  ,"7771" ,"/DriverViewer"),
        HIGHBRIDGE        ("http://t125.dispatch.example","http://t125.dispatch-backup.example"   , "7777"   , "9999" ,"7979" ,"7771" ,"/DriverViewer"),
        HIGHCLASS         ("http://t126.dispatch.example","http://t126.dispatch-backup.example"    , "7777"   , "9999" ,"7979" ,"7771" ,"/DriverViewer"),
        HIGHCLASS2       ("http://t127.dispatch.example","http://t127.dispatch-backup.example"  , "7777"   , "9999" ,"7979" ,"7771" ,"/DriverViewer"),
        HIGH_CLASS_DR    ("http://t128.dispatch.example","http://t128.dispatch-backup.example", "7777", "9999" ,"9999" ,"7771" ,"/DriverViewer"),
        HIGHLIMO          ("http://t129.dispatch.example","http://t129.dispatch-backup.example"     , "7777"   , "9999" ,"9999" ,"7771" ,"/DriverViewer"),
        HOLA              ("http://t130.dispatch.example","http://t130.dispatch-backup.example"         , "7777"   , "9999" ,"9999" ,"7771" ,"/DriverViewer"),
        HOMEAWAY         ("http://t131.dispatch.example","http://t131.dispatch-backup.example"       , "7777"   , "9999" ,"9999" ,"7771" ,"/DriverViewer"),
        HONDUMEX          ("http://t132.dispatch.example","http://t132.dispatch-backup.example"      , "7777"   , "9999" ,"9999" ,"7771" ,"/DriverViewer"),
        HONK              ("http://t133.dispatch.example","http://t133.dispatch-backup.example"           , "7777"   , "9999" ,"9999" ,"7771" ,"/DriverViewer"),


        INTERNATIONAL     ("http://t134.dispatch.example","http://t134.dispatch-backup.example" , "7777"   , "9999" ,"9999" ,"7771" ,"/DriverViewer"),
        INTERSTATE        ("http://t135.dispatch.example","http://t135.dispatch-backup.example"    , "7777"   , "9999" ,"9999" ,"7771" ,"/DriverViewer"),
        INTL             ("http://t136.dispatch.example","http://t136.dispatch-backup.example"            , "7777"   , "9999" ,"9999" ,"7771" ,"/DriverViewer"),
        IVOIRE             ("http://t137.dispatch.example","http://t137.dispatch-backup.example"         , "7777"   , "9999" ,"9999" ,"7771" ,"/DriverViewer"),

        JAVA              ("http://t138.dispatch.example","http://t138.dispatch-backup.example"          , "7777"   , "9999" ,"9999" ,"7771" ,"/DriverViewer"),
        JFK               ("http://t139.dispatch.example","http://t139.dispatch-backup.example"           , "7777"   , "9999" ,"9999" ,"7771" ,"/DriverViewer"),
        JUNIORS           ("http://t140.dispatch.example","http://t140.dispatch-backup.example"       , "7777"   , "9999" ,"9999" ,"7771" ,"/DriverViewer"),
        JUNIORS2          ("http://t141.dispatch.example","http://t141.dispatch-backup.example"      , "7777"   , "9999" ,"9999" ,"7771" ,"/DriverViewer"),
        JUPITER           ("http://t142.dispatch.example","http://t142.dispatch-backup.example"       , "7777"   , "9999" ,"9999" ,"7771" ,"/DriverViewer"),


        KARHOO             ("http://t143.dispatch.example","http://t143.dispatch-backup.example"      , "7777"   , "9999" ,"9999" ,"7771" ,"/DriverViewer"),
        KJ                 ("http://t144.dispatch.example","http://t144.dispatch-backup.example"           , "7777"   , "9999" ,"7979" ,"7771" ,"/DriverViewer"),
        KENNEDY            ("http://t145.dispatch.example","http://t145.dispatch-backup.example"      , "7777"   , "9999" ,"7979" ,"7771" ,"/DriverViewer"),
        KISMET             ("http://t146.dispatch.example","http://t146.dispatch-backup.example"       , "7777"   , "9999" ,"9999" ,"8080" ,"/DriverViewer"),
        KISS               ("http://t147.dispatch.example","http://t147.dispatch-backup.example"         , "7777"   , "9999" ,"7979" ,"7771" ,"/DriverViewer"),

        LADIES             ("http://t148.dispatch.example","http://t148.dispatch-backup.example"       , "7777"   , "9999" ,"9999" ,"7771" ,"/DriverViewer"),
        LA_FAMILIA         ("http://t149.dispatch.example","http://t149.dispatch-backup.example"     , "7777"   , "9999" ,"9999" ,"7771" ,"/DriverViewer"),
        LAMEXICANA         ("http://t150.dispatch.example","http://t150.dispatch-backup.example"     , "7777"   , "9999" ,"7979" ,"7771" ,"/DriverViewer"),
        LA_MORENITA        ("http://t151.dispatch.example","http://t151.dispatch-backup.example"     , "7777"   , "9999" ,"9999" ,"7771" ,"/DriverViewer"),
        LAKEWAY            ("http://t152.dispatch.example","http://t152.dispatch-backup.example"       , "7777"   , "9999" ,"9999" ,"6868" ,"/DriverViewer"),
        LANEWEXPRESS      ("http://t153.dispatch.example","http://t153.dispatch-backup.example"  , "7777"   , "9999" ,"9999" ,"7771" ,"/DriverViewer"),
        LANEWPOBLANITA    ("http://t154.dispatch.example","http://t154.dispatch-backup.example"         , "7777"   , "9999" ,"9999" ,"7771" ,"/DriverViewer"),
        LAPUMA            ("http://t155.dispatch.example","http://t155.dispatch-backup.example"        , "7777"   , "9999" ,"9999" ,"7771" ,"/DriverViewer"),
        LARAZA            ("http://t156.dispatch.example","http://t156.dispatch-backup.example"        , "7777"   , "9999" ,"9999" ,"7771" ,"/DriverViewer"),
        LEGENDS            ("http://t157.dispatch.example","http://t157.dispatch-backup.example"       , "7777"   , "9999" ,"9999" ,"9080" ,"/DriverViewer"),
        LES                ("http://t158.dispatch.example","http://t158.dispatch-backup.example"           , "7777"   , "9999" ,"9999" ,"7771" ,"/DriverViewer"),
        LIBERTY            ("http://t159.dispatch.example","http://t159.dispatch-backup.example"       , "7777"   , "9999" ,"9999" ,"7771" ,"/DriverViewer"),
        /**
         * This entry uses 9999 as its base port as well, so base and GPS requests share one port.
         */
        LION          ("http://t160.dispatch.example",  "" , "9999", "9999", "9999", "7771"  ,"/DriverViewer"),
        LIYANG          ("http://t161.dispatch.example",  "http://t161.dispatch-backup.example" , "7777", "9999", "9999", "7771"  ,"/DriverViewer"),
        LLUMA            ("http://t162.dispatch.example",   "http://t162.dispatch-backup.example", "7777", "9999", "9999", "7771"  ,"/DriverViewer"),
        LORY            ("http://t163.dispatch.example",     "http://t163.dispatch-backup.example", "7777", "9999", "9999", "7771" ,"/DriverViewer"),
        LOS_ANDES ("http://t164.dispatch.example",  "http://t164.dispatch-backup.example", "7777", "9999", "9999", "7771", "/DriverViewer"),
        LOVE ("http://t165.dispatch.example",  "http://t165.dispatch-backup.example", "7777", "9999", "9999", "7771" ,"/DriverViewer"),
        LPT               ("http://t166.dispatch.example",  "http://t166.dispatch-backup.example", "7777", "9999", "9999", "7771" ,"/DriverViewer"),

        MALTA          ("http://t167.dispatch.example",        "http://t167.dispatch-backup.example", "7777"   , "9999" ,"9999" ,"7771" ,"/DriverViewer"),
        MAVROS         ("http://t168.dispatch.example",       "http://t168.dispatch-backup.example", "7777"   , "9999" ,"9999" ,"7771" ,"/DriverViewer"),
        MAYA           ("http://t169.dispatch.example",         "http://t169.dispatch-backup.example", "7777"   , "9999" ,"9999" ,"7771" ,"/DriverViewer"),
        MEGA           ("http://t170.dispatch.example",       "http://t170.dispatch-backup.example", "7777"   , "9999" ,"9999" ,"7771" ,"/DriverViewer"),

        MEGA_CS        ("http://t171.dispatch.example",       "http://t171.dispatch-backup.example", "7777"   , "9999" ,"9999" ,"7771" ,"/DriverViewer"),
        MERENGUE       ("http://t172.dispatch.example",     "http://t172.dispatch-backup.example", "7777"   , "9999" ,"9999" ,"7771" ,"/DriverViewer"),
        METRO          ("http://t173.dispatch.example",        "http://t173.dispatch-backup.example", "7777"   , "9999" ,"9999" ,"7771" ,"/DriverViewer"),
        METROGREEN     ("http://t174.dispatch.example",   "http://t174.dispatch-backup.example", "7777"   , "9999" ,"9999" ,"7771" ,"/DriverViewer"),
        MIRAGE       ("http://t175.example" , "", "7777"   , "9999" ,"7777" ,"9080" ,"/DriverViewer"),
        MEXEXPRESS ("http://t176.dispatch.example","",  "7777"  ,"9999"  ,"7777"  , "7771" ,"/DriverViewer"),
        MEXICOCARSERVICE ("http://t177.dispatch.example", "http://t177.dispatch-backup.example", "7777"   , "9999" ,"7777" ,"7771" ,"/DriverViewer"),
        MEXCS ("http://t178.dispatch.example",   "http://t178.dispatch-backup.example", "7777"   , "9999" ,"7777" ,"7771" ,"/DriverViewer"),
        MONUMENTAL ("http://t179.dispatch.example",   "http://t179.dispatch-backup.example", "7777"   , "9999" ,"7777" ,"7771" ,"/DriverViewer"),
        MOTTYS ("http://t180.dispatch.example",   "http://t180.dispatch-backup.example", "7777"   , "9999" ,"7777" ,"8805" ,"/DriverViewer"),
        MORELOS ("http://t181.dispatch.example",   "http://t181.dispatch-backup.example", "7777"   , "9999" ,"9999" ,"7771" ,"/DriverViewer"),
        MYSEDAN ("http://t182.dispatch.example",   "http://t182.dispatch-backup.example", "7777"   , "9999" ,"9999" ,"7771" ,"/DriverViewer"),
        MYRTLE ("http://t183.dispatch.example",   "", "7777"   , "9999" ,"8080" ,"7771" ,"/DriverViewer"),

        NATIONAL         ("http://t184.dispatch.example",  "http://t184.dispatch-backup.example", "7777"   , "9999" ,"7979" ,"7771" ,"/DriverViewer"),
        NATASHAS         ("http://t185.dispatch.example",  "http://t185.dispatch-backup.example", "7777"   , "9999" ,"7979" ,"7771" ,"/DriverViewer"),
        NBT         ("http://t186.dispatch.example", "", "7777", "9999", "7979", "4444",  "/DriverViewer"),
        NEW_ADAM         ("http://t187.dispatch.example",  "http://t187.dispatch-backup.example", "7777"   , "9999" ,"9999" ,"7771" ,"/DriverViewer"),
        NEWAMERICAN         ("http://t188.dispatch.example", "http://t188.dispatch-backup.example", "7777", "9999", "7979", "7771" , "/DriverViewer"),
        NEWAPP         ("http://t189.dispatch.example",  "http://t189.dispatch-backup.example", "7777"   , "9999" ,"7979" ,"7771" ,"/DriverViewer"),
        NEW_BELL         ("http://t190.dispatch.example",  "http://t190.dispatch-backup.example", "7777"   , "9999" ,"9999" ,"7771" ,"/DriverViewer"),
        NEWBROOKLYN         ("http://t191.dispatch.example",  "http://t191.dispatch-backup.example", "7777"   , "9999" ,"9999" ,"7771" ,"/DriverViewer"),
        NEW_COLLEGE         ("http://t192.dispatch.example", "http://t192.dispatch-backup.example", "7777"   , "9999" ,"7979" ,"7771" ,"/DriverViewer"),
        NEWDAY         ("http://t193.dispatch.example",  "http://t193.dispatch-backup.example", "7777"   , "9999" ,"7979" ,"7771" ,"/DriverViewer"),
        NEW_DAY_NIGHT         ("http://t194.dispatch.example",  "http://t194.dispatch-backup.example", "7777"   , "9999" ,"7979" ,"7771" ,"/DriverViewer"),
        NEW_EAST         ("http://t195.dispatch.example",  "http://t195.dispatch-backup.example", "7777"   , "9999" ,"9999" ,"7771" ,"/DriverViewer"),
        NEWEASTERN         ("http://t196.dispatch.example",  "http://t196.dispatch-backup.example", "7777"   , "9999" ,"7979" ,"7771" ,"/DriverViewer"),
        NEWEXP        ("http://t197.dispatch.example",  "http://t197.dispatch-backup.example", "7777"   , "9999" ,"7979" ,"7771" ,"/DriverViewer"),
        NEW_FAMILY        ("http://t198.dispatch.example",  "http://t198.dispatch-backup.example", "7777"   , "9999" ,"7979" ,"7771" ,"/DriverViewer"),
        NEWJUBILEE         ("http://t199.dispatch.example",  "http://t199.dispatch-backup.example", "7777"   , "9999" ,"7979" ,"7771" ,"/DriverViewer"),
        NEWHARLEM         ("http://t200.dispatch.example",  "http://t200.dispatch-backup.example", "7777"   , "9999" ,"9999" ,"7771" ,"/DriverViewer"),
        NEWHEAVEN        ("http://t201.dispatch.example",   "http://t201.dispatch-backup.example", "7777"   , "9999" ,"9999" ,"7771" ,"/DriverViewer"),
        NEWLOTS        ("http://t202.dispatch.example",     "http://t202.dispatch-backup.example", "7777"   , "9999" ,"9999" ,"7771" ,"/DriverViewer"),
        NEWQ        ("http://t203.dispatch.example",    "http://t203.dispatch-backup.example", "7777"   , "9999" ,"9999" ,"7771" ,"/DriverViewer"),
        NEWRELAMPAGO ("http://t204.dispatch.example", "http://t204.dispatch-backup.example", "7777"   , "9999" ,"9999" ,"7771" ,"/DriverViewer"),
        NEWYORKCARSERVICE ("http://t205.dispatch.example", "http://t205.dispatch-backup.example", "7777"   , "9999" ,"9999" ,"7771" ,"/DriverViewer"),


        NGH        ("http://t206.dispatch.example",    "http://t206.dispatch-backup.example", "7777"   , "9999" ,"9999" ,"7771" ,"/DriverViewer"),
        NORTENA ("http://t207.dispatch.example",    "http://t207.dispatch-backup.example", "7777", "9999", "9999", "7771", "/DriverViewer"),
        NORTHSIDE ("http://t208.dispatch.example",    "http://t208.dispatch-backup.example", "7777"   , "9999" ,"7777" ,"7771" ,"/DriverViewer"),
        NYACK ("http://t209.dispatch.example",    "http://t209.dispatch-backup.example", "7777"   , "9999" ,"9999" ,"7771" ,"/DriverViewer"),
        NYCSTAR ("http://t210.dispatch.example","http://t210.dispatch-backup.example", "7777"   , "9999" ,"9999" ,"7771" ,"/DriverViewer"),
        NY_MINUTE ("http://t211.dispatch.example",    "http://t211.dispatch-backup.example", "7777"   , "9999" ,"9999" ,"7771" ,"/DriverViewer"),
        NY88      ("http://t212.dispatch.example","", "7777", "9999", "7979" ,"7771" ,"/DriverViewer"),
        NY88_OLD ("http://t212.dispatch.example", "", "8080", "7777", "8080" ,"7771" ,"/DriverViewer"),

        OCEANA ("http://t213.dispatch.example","http://t213.dispatch-backup.example"     , "7777"      , "9999" ,"9999" ,"7771" ,"/DriverViewer"),
        OPTION ("http://t214.dispatch.example",    "http://t214.dispatch-backup.example", "7777", "9999", "7979", "7771", "/DriverViewer"),
        OTTOMAN ("http://t215.dispatch.example",    "http://t215.dispatch-backup.example", "7777" , "9999" ,"9999" ,"7771" ,"/DriverViewer"),
        OUTSIDES ("http://t216.dispatch.example",    "http://t216.dispatch-backup.example", "7777", "9999", "7979", "7771", "/DriverViewer"),

        PAISA     ("http://t217.dispatch.example",    "http://t217.dispatch-backup.example", "7777" , "9999", "7777" , "9991"  ,"/DriverViewer"),
        PAISA2     ("http://t218.dispatch.example",    "http://t218.dispatch-backup.example", "7777", "9999", "7777", "9991", "/DriverViewer"),
        PEGASUS    ("http://t219.dispatch.example",    "http://t219.dispatch-backup.example", "7777" , "9999", "9999" , "7771"  ,"/DriverViewer"),
        PLANET      ("http://t220.example", ""          , "7771"   , "9991", "9991" ,"9999",  "/DriverViewer"), 
        POLO       ("http://t221.example", ""  , "7777", "9999", "7777", "8081", "/DriverViewer"),
        POLO_OLD   ("http://t221.example", ""  , "8888", "7777", "8888",  "8081","/DriverViewer"),

        PORTTAL ("http://t222.dispatch.example",    "http://t222.dispatch-backup.example", "7777" , "9999" ,"9999" , "7771"  ,"/DriverViewer"),
        POWER ("http://t223.dispatch.example",    "", "7777" , "9999" ,"7979" , "7771"  ,"/DriverViewer"),
        PRATT ("http://t224.dispatch.example",    "http://t224.dispatch-backup.example", "7777" , "9999" ,"9999" , "7771"  ,"/DriverViewer"),
        PREMIUM    ("http://t225.dispatch.example",    "http://t225.dispatch-backup.example", "7777" , "9999","7777"  , "7771"  ,"/DriverViewer"),
        PREMIUMBX  ("http://t226.dispatch.example",    "http://t226.dispatch-backup.example", "7777" , "9999","7777"  , "7771" ,"/DriverViewer"),
        PRESLUX        ("http://t227.dispatch.example",    "http://t227.dispatch-backup.example", "7777" , "9999","7777"  , "7771"  ,"/DriverViewer"),
        PRESTIGE   ("http://t228.dispatch.example",      "http://t228.dispatch-backup.example", "7777" , "9999" ,"9999" , "7771" ,"/DriverViewer"),
        PRESTIGE_TWO   ("http://t229.dispatch.example",      "http://t229.dispatch-backup.example", "7777" , "9999" ,"9999" , "7771" ,"/DriverViewer"),
        PRINCE   ("http://t230.dispatch.example",      "http://t230.dispatch-backup.example", "7777" , "9999" ,"7979" , "7771"  ,"/DriverViewer"),
        PRIVATELIVERY   ("http://t231.dispatch.example",    "http://t231.dispatch-backup.example", "7777" , "9999" ,"7979" , "7771" ,"/DriverViewer"),
        PROFESSIONAL   ("http://t232.dispatch.example",    "http://t232.dispatch-backup.example", "7777" , "9999" ,"9999" , "7771" ,"/DriverViewer"),
        PROMENADE   ("http://t233.dispatch.example",    "http://t233.dispatch-backup.example", "7777" , "9999" ,"7979" , "7771"  ,"/DriverViewer"),
        PRONTO   ("http://t234.dispatch.example",    "http://t234.dispatch-backup.example", "7777" , "9999" ,"9999" , "7771" ,"/DriverViewer"),
        PUEBLA   ("http://t235.dispatch.example",    "http://t235.dispatch-backup.example", "7777" , "9999" ,"7979" , "7771"  ,"/DriverViewer"),
        PUERTO_RICO ("http://t236.dispatch.example",    "http://t236.dispatch-backup.example", "7777" , "9999" ,"9999" , "7771" ,"/DriverViewer"),
        PURPLE_HEART ("http://t237.dispatch.example",    "http://t237.dispatch-backup.example", "7777" , "9999" ,"9999" , "7771" ,"/DriverViewer"),

        RACHELS          ("http://t238.dispatch.example",    "http://t238.dispatch-backup.example", "7777", "9999", "9999", "7771","/DriverViewer"),
        RAINBOW        ("http://t239.dispatch.example",    "http://t239.dispatch-backup.example", "7777"   , "9999" ,"9999" , "7771"  ,"/DriverViewer"),
        RELYONUS   ("http://t240.dispatch.example",    "http://t240.dispatch-backup.example", "7777" , "9999" ,"9999" , "7771" ,"/DriverViewer"),
        REPUBLICA   ("http://t241.dispatch.example",    "http://t241.dispatch-backup.example", "7777" , "9999" ,"9999" , "7771" ,"/DriverViewer"),
        REYNO   ("http://t242.dispatch.example",    "http://t242.dispatch-backup.example", "7777" , "9999" ,"9999" , "7771" ,"/DriverViewer"),
        RIVERSIDE  ("http://t243.dispatch.example",      "http://t243.dispatch-backup.example", "7777" , "9999" ,"7979" , "8484" ,"/DriverViewer"),
        RIVERSIDELINE  ("http://t244.dispatch.example",      "http://t244.dispatch-backup.example", "7777" , "9999" ,"7979" , "7771" ,"/DriverViewer"),
        ROCKAWAY   ("http://t245.dispatch.example",    "http://t245.dispatch-backup.example", "7777" , "9999" ,"9999" , "7771" ,"/DriverViewer"),
        RIGHTTIMEBERRY          ("http://t246.dispatch.example",    "http://t246.dispatch-backup.example", "7777", "9999", "9999", "7771", "/DriverViewer"),

        SAMITAXI   ("http://t247.dispatch.example",    "http://t247.dispatch-backup.example", "7777" , "9999" ,"9999" , "7771" ,"/DriverViewer"),
        SANO       ("http://t248.dispatch.example",    "http://t248.dispatch-backup.example", "7777", "9999", "9999", "7771" ,"/DriverViewer"),
        SEAMAN     ("http://t249.dispatch.example",    "http://t249.dispatch-backup.example", "7777", "9999", "9999", "7771" ,"/DriverViewer"),
        SDTAXI     ("http://t250.dispatch.example",    "http://t250.dispatch-backup.example", "7777" , "9999" ,"9999" , "7771" ,"/DriverViewer"),
        SKYLINE   ("http://t251.dispatch.example",    "http://t251.dispatch-backup.example", "7777" , "9999" ,"9999" , "7771" ,"/DriverViewer"),
        SOBERANO ("http://t252.dispatch.example",    "http://t252.dispatch-backup.example", "7777" , "9999" ,"9999" , "7771" ,"/DriverViewer"),
        SOSUCABA   ("http://t253.dispatch.example",    "http://t253.dispatch-backup.example", "7777" , "9999" ,"9999" , "7771" ,"/DriverViewer"),
        STATE ("http://t254.dispatch.example", "http://t254.dispatch-backup.example",  "7777", "9999", "9999", "7771", "/DriverViewer"),
        SUNNYSIDE  ("http://t255.dispatch.example",      "http://t255.dispatch-backup.example", "7777" , "9999" ,"7979" , "7771" ,"/DriverViewer"),
        SUNSET     ("http://t256.dispatch.example",    "http://t256.dispatch-backup.example", "7777" , "9999" ,"9999" , "7771" ,"/DriverViewer"),
        SUPERIOR   ("http://t257.dispatch.example", "http://t257.dispatch-backup.example",  "7777", "9999", "9999", "7771", "/DriverViewer"),
        SUPERCLASS ("http://t258.dispatch.example", "http://t258.dispatch-backup.example",  "7777", "9999", "7979", "7771", "/DriverViewer"),

        TAXILIDER          ("http://t259.dispatch.example", "http://t259.dispatch-backup.example",  "7777", "9999", "9999", "7771", "/DriverViewer"),
        TIENDA          ("http://t260.dispatch.example", "http://t260.dispatch-backup.example",  "7777", "9999", "9999", "7771", "/DriverViewer"),
        TRANSPORTATION_UNLIMITED    ("http://t261.dispatch.example", "http://t261.dispatch-backup.example",  "7777", "9999", "9999", "7771", "/DriverViewer"),
        TRELAWNY          ("http://t262.dispatch.example", "http://t262.dispatch-backup.example",  "7777", "9999", "9999", "7771","/DriverViewer"),
        
        UCCOLOMBUS   ("http://t263.dispatch.example",      "http://t263.dispatch-backup.example", "7777" , "9999" ,"7979" , "7771" ,"/DriverViewer"),
        ULTRA        ("http://t264.dispatch.example",    "http://t264.dispatch-backup.example", "7777" , "9999" ,"9999" , "7771"  ,"/DriverViewer"),
        UNC          ("http://t265.dispatch.example",    "http://t265.dispatch-backup.example", "7777" , "9999" ,"9999" , "7771"  ,"/DriverViewer"),
        
        UNICAR   ("http://t266.dispatch.example","http://t266.dispatch-backup.example", "7777"      , "9999" ,"9999" ,"7771" ,"/DriverViewer"),
        UNION   ("http://t267.dispatch.example","http://t267.dispatch-backup.example", "7777"      , "9999" ,"9999" ,"7771" ,"/DriverViewer"),
        /**
         * Every value is empty. initUrls(ServerUrl) checks for this constant and returns without
         * touching the bundles, so its empty ports never reach the URL getters through that
         * method.
         */
        UNIVERSAL ("", ""  , ""),
        UNIVERSAL_CAR   ("http://t268.dispatch.example","http://t268.dispatch-backup.example", "7777"      , "9999" ,"9999" ,"7771" ,"/DriverViewer"),
        /**
         * The debug port is empty here, so the constructor copies the base port into it. With
         * IS_DEBUG true, all three URLs then use port 7777.
         */
        USALIMO   ("http://t269.dispatch.example","http://t269.dispatch-backup.example", "7777"      , "9999" ,"9999" ,"" ,"/DriverViewer"),
        US_TRIPS   ("http://t270.dispatch.example","http://t270.dispatch-backup.example", "7777"      , "9999" ,"9999" ,"" ,"/DriverViewer"),
        UTOG         ("http://t271.dispatch.example",   "http://t271.dispatch-backup.example", "7777", "9999" ,"9999" ,"" ,"/DriverViewer"),
        VETERANS         ("http://t272.dispatch.example",   "http://t272.dispatch-backup.example", "7777", "9999" ,"9999" ,"" ,"/DriverViewer"),
        VIEW          ("http://t273.dispatch.example",   "http://t273.dispatch-backup.example", "7777", "9999" ,"9999" ,"" ,"/DriverViewer"),
        VILLAGE         ("http://t274.dispatch.example",   "http://t274.dispatch-backup.example", "7777", "9999" ,"9999" ,"" ,"/DriverViewer"),
        VIT         ("http://t275.dispatch.example",   "http://t275.dispatch-backup.example", "7777", "9999" ,"9999" ,"7771" ,"/DriverViewer"),

        WASHINGTON          ("http://t276.dispatch.example",   "http://t276.dispatch-backup.example", "7777", "9999" ,"9999" ,"7771" ,"/DriverViewer"),
        WATSON          ("http://t277.dispatch.example",   "http://t277.dispatch-backup.example", "7777", "9999" ,"9999" ,"7771" ,"/DriverViewer"),
        WEBSTER          ("http://t278.dispatch.example",   "http://t278.dispatch-backup.example", "7777", "9999" ,"9999" ,"7771" ,"/DriverViewer"),
        WHITE_GLOVE          ("http://t279.dispatch.example",   "http://t279.dispatch-backup.example", "7777", "9999" ,"9999" ,"7771" ,"/DriverViewer"),
        WHITE_TOP          ("http://t280.dispatch.example",   "http://t280.dispatch-backup.example", "7777", "9999" ,"9999" ,"7771" ,"/DriverViewer"),
        WILLIAMSBURG       ("http://t281.dispatch.example",   "http://t281.dispatch-backup.example", "7777", "9999", "9999", "7771", "/DriverViewer"),
        WINTHROP        ("http://t282.dispatch.example",   "http://t282.dispatch-backup.example", "7777", "9999" ,"9999" , "7771", "/DriverViewer"),
        WKCAR ("http://t283.dispatch.example", "http://t283.dispatch-backup.example", "7777", "9999", "7777", "7771",  "/DriverViewer"),
        YES   ("http://t284.dispatch.example", "http://t284.dispatch-backup.example", "7777", "9999", "7777", "8880",  "/DriverViewer"),
        ZAPP         ("http://t285.dispatch.example",   "http://t285.dispatch-backup.example", "7777", "9999" ,"9999" ,"7771" ,"/DriverViewer");

        /**
         * Host strings passed to the URL getters. They are mutable through the setters, and
         * initUrls reads them at call time.
         */
        private String mainUrl;
        private String backupUrl;
        /**
         * Path segment placed right after host:port in every RPC, signature and main URL. It is
         * empty for some entries.
         */
        private String appName;
        /**
         * The "" initializers are overwritten by the seven-argument constructor, which both
         * constructors end up in.
         */
        private String basePort ="";
        private String gpsPort = "";
        private String ccSigAndVoucherPort = "";
        /**
         * Replaces all three ports whenever IS_DEBUG is true.
         */
        private String debugPort = "";
        
        // Single host without backup: every port falls back to the base port
        private ServerUrl( String mUrl , String bPort , String appN){
            // Besides the port fallback, the empty backup host passed here makes hasBackupUrl
            // return false for these entries.
            this(mUrl, "", bPort, "", "", "", appN);
        }
        
        /**
         * Host strings are stored unchanged; only the ports get defaults. An empty GPS or
         * signature/voucher port becomes the base port, and so does an empty debug port. For
         * example, ("H", "B", "7777", "", "9999", "", "/P") gives GPS port 7777, signature port
         * 9999 and debug port 7777. The base port itself has no fallback.
         */
        private ServerUrl( String mUrl , String bUrl , String bPort , String gPort , String sigAndVoucherPort , String dPort  , String appN){
            this.mainUrl = mUrl;
            this.backupUrl = bUrl;
            this.basePort = bPort;
            this.gpsPort = "".equals(gPort)  ? basePort : gPort;
            this.ccSigAndVoucherPort = "".equals(sigAndVoucherPort)  ? basePort : sigAndVoucherPort;
            this.debugPort = !"".equals(dPort) ?  dPort : basePort;
            this.appName = appN;
        }
        

        /**
         * The host comes in as an argument, which shadows the field of the same name. That lets
         * one entry build URLs for either its main or its backup host. If the chosen port text
         * already holds a colon, it is returned as-is, as a full address. Otherwise the result is
         * host + ":" + port, e.g. "H" and "7777" give "H:7777".
         */
        public String getBaseUrl(String mainUrl){
            
            String out =  IS_DEBUG ? debugPort : basePort;
            return out.contains(":") ? out : mainUrl+":"+out; 
        }

        /**
         * Same rule as getBaseUrl with the GPS port. In debug mode it returns the same string as
         * getBaseUrl, because both use the debug port.
         */
        public String getGPSUrl(String mainUrl){
            String out =  IS_DEBUG ? debugPort : gpsPort;
            return out.contains(":") ? out : mainUrl+":"+out;        
        }

        /**
         * Same rule with the signature/voucher port. Its result is the prefix for the signature,
         * credit-card, voucher and receipt URLs in the bundle.
         */
        public String getCcSigAndVoucherUrl(String mainUrl){
            String out =  IS_DEBUG ? debugPort : ccSigAndVoucherPort;    
            return out.contains(":") ? out : mainUrl+":"+out;        
        }

        public String getAppName(){
            return appName;
        }

        public String getMainUrl() {
            return mainUrl;
        }

        /**
         * Changes the shared enum constant itself, not a copy. The new host only takes effect when
         * initUrls(ServerUrl) runs afterwards.
         */
        public void setMainUrl(String mainUrl) {
            this.mainUrl = mainUrl;
        }

        public String getBackupUrl() {
            return backupUrl;
        }

        /**
         * An empty string here makes hasBackupUrl false on the next initUrls call.
         */
        public void setBackupUrl(String backupUrl) {
            this.backupUrl = backupUrl;
        }
        
        /**
         * Only the exact empty string counts as "no backup". A null stored through setBackupUrl
         * counts as present, and string concatenation would then build URLs starting with "null".
         */
        public boolean hasBackupUrl(){
            return !"".equals(backupUrl);
        }
             
    };

    /**
     * Shared static holder, declared here without an initial value.
     */
    public static CredentialsObj credentials;

    /**
     * Plain bundle of ready-made endpoint strings for one host. It is filled only by the private
     * initUrls, and its public fields can be overwritten by any caller afterwards.
     */
    public static class ServerUrls{

        public String SERVER_RPC_URL;
        public String SERVER_RPC_GPS_URL;
        public String SERVER_RPC_SIG_URL;
        public String SERVER_RPC_CC_URL;
        public String SERVER_RPC_VOUCHER_URL;
        public String SERVER_RPC_BASE_PAYMENT_RECEIPT_URL;
        public String SERVER_MAIN_URL;
        public String SERVER_BASE_URL;
        public String SERVER_BASE_URL_GPS;
        public String SERVER_BOOKMARKS_URL;
        public String SERVER_AUTH_URL_TEMPLATE;
        public String SERVER_AUTH_GPS_URL_TEMPLATE;
        public String SERVER_APK_URL;
        public String COMP_NAME;
    }
        
    /**
     * Both references are replaced wholesale by initUrls and never updated field by field here.
     * backupServerUrls is null whenever the chosen server or the caller supplies no backup.
     */
    public static ServerUrls mainServerUrls;
    public static ServerUrls backupServerUrls;
    
    

    /**
     * Fixed login and download endpoints. They do not depend on SERVER or on the ServerUrls
     * bundles, so initUrls leaves them alone.
     */
    public static final  String  UNIVERSAL_LOGIN_URL = "http://driverlogin.dispatch.example:8091/driverlogin/login"; 
    public static final  String  UNIVERSAL_BACKUP_LOGIN_URL="http://driverlogin.dispatch-backup.example:8091/driverlogin/login";
    
    public static final  String  UNIVERSAL_APK_URL = "https://dispatch.example/android";
    
    private static boolean usinMainServerUrl = true;
    
    /**
     * Compares against the compile-time SERVER, not against whatever entry was last passed to
     * initUrls.
     */
    public static boolean isUniversal(){
        return ServerUrl.UNIVERSAL.equals(SERVER) ;
    }

    /**
     * Prefixes "Main_" to the class's simple name and cuts the result to 23 characters, the tag
     * length limit older Android releases enforce on Log. Example: a class named
     * NavigationPreferenceActivity gives "Main_NavigationPreferen", while a 15-letter name gives
     * 20 characters and is kept whole.
     */
    public static String makeLogTag(Class cls) {
    	
        String str =  "Main_"+cls.getSimpleName() ;
        if (str.length() > 23)
            str = str.substring(0, 23);
        
        return str;
    }


    /**
     * Returns the backup bundle only if isUsingBackupUrl is set and a backup bundle exists.
     * Otherwise it returns the main bundle, which is still null if neither initUrls overload has
     * run.
     */
    public static ServerUrls getServerUrls(){
        
        return isUsingBackupUrl && backupServerUrls != null ? backupServerUrls : mainServerUrls;              
    }

    /**
     * Builds both bundles from one enum entry, using the debug or regular ports as IS_DEBUG stands
     * at this moment. The backup bundle reuses the same ports and path and only swaps the host.
     */
    public static void initUrls(ServerUrl server){
        
        // Returns without any change for UNIVERSAL, so both bundles keep whatever they held before
        // the call.
        if(!ServerUrl.UNIVERSAL.equals(server) ){
            String baseUrl =        server.getBaseUrl(server.getMainUrl()) ;
            String gpsUrl =         server.getGPSUrl(server.getMainUrl()) ;
            String sigUrl =         server.getCcSigAndVoucherUrl(server.getMainUrl()) ;
            String appName =        server.getAppName()    ;
            // Uses the constant's name() as COMP_NAME, so every URL bundle is labelled with the
            // enum identifier.
            mainServerUrls = initUrls(server.name(), baseUrl, gpsUrl, sigUrl, appName);
            // A stale backup bundle from an earlier server is cleared here when the new entry has
            // none. This keeps getServerUrls from switching to a host of a different server.
            if( server.hasBackupUrl()){
                baseUrl =        server.getBaseUrl(server.getBackupUrl()) ;
                gpsUrl =         server.getGPSUrl(server.getBackupUrl()) ;
                sigUrl =         server.getCcSigAndVoucherUrl(server.getBackupUrl()) ;
                backupServerUrls = initUrls(server.name(), baseUrl, gpsUrl, sigUrl, appName);
            }else{
                backupServerUrls = null;
            }
        }
    }

    
    /**
     * Takes finished base, GPS and signature URLs, host and port included, instead of an enum
     * entry. IS_DEBUG and the port defaults do not apply. Only backupBaseUrl decides whether a
     * backup bundle is built; the other two backup arguments are passed on as given, even if null.
     */
    public static void initUrls( String compName, String baseUrl , String baseUrlGPS , String sigandVoucherUrl , 
            String backupBaseUrl , String backupGPSUrl , String backupSgandVoucherUrl ,  String appName){
        
        mainServerUrls = initUrls( compName , baseUrl , baseUrlGPS , sigandVoucherUrl , appName);
        
       // A null backupBaseUrl clears any earlier backup bundle. An empty string is not null, so it
       // still builds a backup bundle whose URLs start with the path alone.
       if( backupBaseUrl != null){
           backupServerUrls = initUrls( compName , backupBaseUrl , backupGPSUrl , backupSgandVoucherUrl , appName);    
       }else{
           backupServerUrls = null;
       }
    }
    
   /**
    * Appends fixed paths to the three prefixes. With baseUrl "H:7777", GPS "H:9999", signature
    * "S:9999" and appName "/DriverViewer", the RPC URL is H:7777/DriverViewer/JsonRPC, the GPS RPC
    * URL is H:9999/DriverViewer/JsonRPC, and the CC URL is S:9999/DriverViewer/CcProcessing.
    */
   private static ServerUrls initUrls( String compName, String baseUrl , String baseUrlGPS , String sigandVoucherUrl ,  String appName){
    
        ServerUrls serverUrls = new ServerUrls();
        
        serverUrls.SERVER_RPC_URL = baseUrl + appName + "/JsonRPC";
        serverUrls.SERVER_RPC_GPS_URL = baseUrlGPS + appName + "/JsonRPC";
        
        serverUrls.SERVER_RPC_SIG_URL = sigandVoucherUrl + appName   + "/SignatureProcessing";
        serverUrls.SERVER_RPC_CC_URL = sigandVoucherUrl + appName + "/CcProcessing";
        // The voucher entry is the bare signature/voucher prefix, with neither appName nor a path.
        serverUrls.SERVER_RPC_VOUCHER_URL= sigandVoucherUrl;
        // Unlike the signature and CC URLs, this path skips appName and goes straight after
        // host:port.
        serverUrls.SERVER_RPC_BASE_PAYMENT_RECEIPT_URL = sigandVoucherUrl + "/JlimoImageServer/GetBasePaymentReceiptImage";
        
        // SERVER_MAIN_URL is the base prefix plus appName. SERVER_BASE_URL and SERVER_BASE_URL_GPS
        // keep the prefixes without it.
        serverUrls.SERVER_MAIN_URL = baseUrl + appName;
        serverUrls.SERVER_BASE_URL = baseUrl;
        serverUrls.SERVER_BASE_URL_GPS = baseUrlGPS;       
        
        // Bookmarks, login templates and the APK URL hang off the bare base prefix, without
        // appName.
        serverUrls.SERVER_BOOKMARKS_URL = baseUrl + "/AndroDisp/Bookmarks";
        // Each login template still holds a %s placeholder for the auth parameter. A string
        // formatter has to fill it before the URL can be requested.
        serverUrls.SERVER_AUTH_URL_TEMPLATE = baseUrl
                + "/_ah/login?auth=%s";
        serverUrls.SERVER_AUTH_GPS_URL_TEMPLATE = baseUrlGPS
                + "/_ah/login?auth=%s";
        // This per-server APK address is separate from UNIVERSAL_APK_URL, and the bundle does not
        // pick between the two.
        serverUrls.SERVER_APK_URL = baseUrl + "/jlimo.apk";
        serverUrls.COMP_NAME = compName;
        
        return serverUrls;
    }
    
    /**
     * Joins the device model and the Android release string with a slash. Both come from
     * android.os.Build and are fixed for the life of the process.
     */
    public static String getOsVersion(){
        
        return Build.MODEL + "/" +  Build.VERSION.RELEASE ;
    }

    /**
     * Returns the enterprise client id when it is non-null and non-empty, and the default
     * otherwise. For example, an enterprise value of "" returns GOOGLE_API_CLIENT_ID.
     */
    public static String getGoogleApiClientId() {
        if (ENTERPRISE_GOOGLE_API_CLIENT_ID!= null && !ENTERPRISE_GOOGLE_API_CLIENT_ID.isEmpty()) {
            return ENTERPRISE_GOOGLE_API_CLIENT_ID;
        } else  {
            return GOOGLE_API_CLIENT_ID;
        }
    }

    /**
     * Same override rule as the client id. The result is read from the static fields on each call,
     * so a change to either field shows up on the next call.
     */
    public static String getGoogleApiKey() {
        if (ENTERPRISE_GOOGLE_API_KEY!= null && !ENTERPRISE_GOOGLE_API_KEY.isEmpty()) {
            return ENTERPRISE_GOOGLE_API_KEY;
        } else  {
            return GOOGLE_API_KEY;
        }
    }

    /**
     * Same override rule for the channel. A non-empty enterprise channel wins even when the
     * default channel is also set.
     */
    public static String getGoogleApiChannel() {
        if (ENTERPRISE_GOOGLE_API_CHANNEL!= null && !ENTERPRISE_GOOGLE_API_CHANNEL.isEmpty()) {
            return ENTERPRISE_GOOGLE_API_CHANNEL;
        } else  {
            return GOOGLE_API_CHANNEL;
        }
    }
}
